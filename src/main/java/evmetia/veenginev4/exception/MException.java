package evmetia.veenginev4.exception;

/**
 * 引擎异常的基类
 */
public class MException extends Exception {

	public MException() {
	}

	public MException(String msg) {
		super(msg);
	}
}
