/*
 * Receives new Firebase messaging tokens and only passes them to the superclass.
 */
package com.lp.lpsdk.service;

import com.google.firebase.messaging.FirebaseMessagingService;

public class LPFirebaseManager extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

    }
}
