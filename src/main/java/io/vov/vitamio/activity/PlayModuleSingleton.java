/*
 * Holds the one process-wide reference to the player's message handler. The instance is created
 * lazily through a holder class and stays unique even across deserialization.
 */
package io.vov.vitamio.activity;

import java.io.Serializable;

public class PlayModuleSingleton implements Serializable {
    private static final long serialVersionUID = 1L;

	private static class SingletonHolder{
        static final PlayModuleSingleton INSTANCE = new PlayModuleSingleton();
    }

	/**
	 * Stays null until setHandler is called, and both the receiver and the delegate check for null
	 * before sending.
	 */
	private PlayModule.MyHandler handler = null;
    
    public static PlayModuleSingleton getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private PlayModuleSingleton(){}
    //防止反序列化重新创建新的对象
    private Object readResolve() {
        return getInstance();
    }
    
	public PlayModule.MyHandler getHandler() {
		return handler;
	}

	public void setHandler(PlayModule.MyHandler handler) {
		this.handler = handler;
	}
}
