/*
 * Maps numeric result codes to text messages and looks them up in both directions. Each constant
 * pairs an int code with a message string. valueOf(int) returns the message for a code, and
 * getByCode(int) returns the constant itself. Both scan values() in declaration order, and each
 * shown code appears once, so the first match is the only match.
 */
package com.evsavio.appsdk.modle.enums;

public enum  ErrorCode {


    Normal(0,"正常"),
    ParameterNotNull(1,"参数不能为空"),



    ParameterError(21804,"参数错误"),
    SystemError(21800,"系统错误"),
    AppKeyError(21801,"APPKEY错误"),
    SignError(21802,"Sign错误"),
    NorPermission(21803,"未登录"),
    NoData(10006,"没有数据"),

    ForbiddenWords(21880,"含有敏感词汇"),

    NameExist(21881,"名称已存在"),
    UserNoRegister(21882,"用户信息不存在"),
    GoldNotEnough(21883,"您的金币余额不足1000")

    ;
    private int code;
    private String state;

    ErrorCode(int code, String state) {
        this.code = code;
        this.state = state;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "CutomOrderStatus{" +
                "code=" + code +
                ", state='" + state + '\'' +
                '}';
    }


    /**
     * Returns the message of the constant whose code equals ut, or an empty string when none does;
     * for example, 21802 gives SignError's message.
     */
    public static String valueOf(int ut) {
        ErrorCode[] errorCodes = values();
        for (int i = 0; i < errorCodes.length; i++) {
            ErrorCode cs = errorCodes[i];
            if (cs.getCode() == ut) {
                return cs.getState();
            }
        }
        return "";
    }

    /**
     * Unlike valueOf, a miss falls back to Normal, so getByCode(99) and getByCode(0) both return
     * Normal and callers cannot tell them apart.
     */
    public static ErrorCode getByCode(int ut) {
        ErrorCode [] status = values();
        for(int i=0;i<status.length;i++){
            ErrorCode code = status[i];
            if(code.getCode() == ut)
                return code;
        }
        return Normal;
    }
}
