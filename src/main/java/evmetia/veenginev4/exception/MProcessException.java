package evmetia.veenginev4.exception;

/**
 * 引擎处理失败，消息中带底层返回的错误码
 */
public class MProcessException extends MException {

	public MProcessException(int errorCode) {
		super("error code: " + errorCode);
	}
}
