package tech.telvelia.liteorm.db.enums;

/**
 * 主键的赋值方式
 */
public enum AssignType {
    /** 由数据库自增 */
    AUTO_INCREMENT
}
