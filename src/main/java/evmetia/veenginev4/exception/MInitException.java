package evmetia.veenginev4.exception;

/**
 * 初始化失败
 */
public class MInitException extends MException {
}
