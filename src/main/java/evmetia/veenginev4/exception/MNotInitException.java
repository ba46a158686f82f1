package evmetia.veenginev4.exception;

/**
 * 对象尚未初始化
 */
public class MNotInitException extends MException {
}
