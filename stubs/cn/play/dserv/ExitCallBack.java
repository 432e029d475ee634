package cn.play.dserv;

/**
 * Stand-in for the dserv (cn.play.dserv) exit prompt's callback, which no registry serves.
 */
public interface ExitCallBack {

	void exit();

	void cancel();
}
