package com.qihoo.gamecenter.sdk.suspend.remote;

import android.os.RemoteException;

/**
 * Stand-in for the game-center app's sign-in service, which is not here: there is no signed-in
 * user, so it answers no token.
 */
public class QRemoteService {

	private static final QRemoteService instance = new QRemoteService();

	public static QRemoteService getInstance() {
		return instance;
	}

	public String getToken(String appName) throws RemoteException {
		return "";
	}
}
