// Stand-in for the Aliyun player SDK (a renderer and decoder that is not rebuilt here).
package com.aliyun.player.bean;

/**
 * An error reported by a player or a downloader: a code, a message and extra detail.
 */
public class ErrorInfo {
    private int code;
    private String msg;
    private String extra;

    public ErrorInfo() {
    }

    public ErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
