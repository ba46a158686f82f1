package evmetia.veenginev4.exception;

/**
 * 参数无效
 */
public class MParamInvalidException extends MException {

	public MParamInvalidException() {
	}

	public MParamInvalidException(String msg) {
		super(msg);
	}
}
