package com.cytetra.paramind.App.Chat;

/**
 * One chat session as listed by the server: its id (sid), name and creation time (ct).
 */
public class CAppChatSessionContextV01 {
    String sid;
    String name;
    String ct;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }
}
