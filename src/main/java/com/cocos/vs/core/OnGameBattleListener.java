package com.cocos.vs.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The battle socket's events for a game screen, as the socket relay (runtime SocketManager)
 * delivers them: entering the room, players leaving, ready, start, messages, game over, the end
 * with the score, and the socket's login answer.
 */
public interface OnGameBattleListener extends IInterface {
    void onBattleEnterAck(int result) throws RemoteException;

    void onBattleLeaveNotice(int userId, int result) throws RemoteException;

    void onBattleGameReadyNotice(int userId, String userData) throws RemoteException;

    void onBattleGameStartNotice() throws RemoteException;

    void onBattleGameMessageNotice(int userId, String message) throws RemoteException;

    void onBattleGameOverNotice(int isKick) throws RemoteException;

    void onBattleGameEndNotice(int score) throws RemoteException;

    void onLoginAck(String result) throws RemoteException;
}
