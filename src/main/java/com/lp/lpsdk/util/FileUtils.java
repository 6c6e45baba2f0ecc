/*
 * Small file helpers that join a directory and a file name with the platform separator, then
 * write, test or read that one file. MachineIdHelper uses them to keep its device number in a
 * file.
 */
package com.lp.lpsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * 将字符串写入到文本文件中
     *
     * @param filePath 文件存放路径
     * @param fileName 文件名
     * @param content  存放内容
     */
    public static void writeFile(String filePath, String fileName, String content) throws IOException {
        //文件夹
        File folder = new File(filePath);
        // The result of mkdirs is ignored. If the folder cannot be made, createNewFile or the
        // stream below throws IOException to the caller.
        if(!folder.exists()){
            folder.mkdirs();
        }
        //文件
        File file = new File(filePath + File.separator + fileName);
        if(!file.exists()){
            file.createNewFile();
        }
        // A non-appending stream truncates first, so existing content is fully replaced. The text
        // is encoded with the platform default charset.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(content.getBytes());
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件路径
     * @param fileName 文件名称
     */
    public static boolean fileExists(String filePath, String fileName){
        File file = new File(filePath + File.separator + fileName);
        return file.exists();
    }

    /**
     * 读取指定路径的文件并返回String
     *
     * @param filePath 文件路径
     * @param fileName 文件名称
     */
    public static String readFile(String filePath, String fileName){
        String content = "";
        File file = new File(filePath + File.separator + fileName);
        // Any failure, including a missing file, is printed and returns the empty string rather
        // than null. An empty file and an unreadable one therefore give the same result.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            // The buffer is sized from available() and filled with one read, then decoded as
            // UTF-8.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            content = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 判断文件是否能够被读写
     */
    public static boolean isFileReadWritable(String filePath, String fileName){
        File file = new File(filePath + File.separator + fileName);
        // A missing file also gives false here.
        return file.canRead() && file.canWrite();
    }
}
