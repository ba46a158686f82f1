/*
 * Unchecked error that FinalDb throws for mapping and reflection failures, keeping the cause.
 */
package net.tsz.afinal.exception;

/**
 * 数据库操作失败
 */
public class DbException extends RuntimeException {

    public DbException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
