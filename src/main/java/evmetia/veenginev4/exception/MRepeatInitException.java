package evmetia.veenginev4.exception;

/**
 * 重复初始化
 */
public class MRepeatInitException extends MException {
}
