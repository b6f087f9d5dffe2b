// Stand-in for the chat entry of the Tencent live-room demo UI (com.car.txlive).
package com.car.txlive.ui.common.msg;

public class TCChatEntity {
    private String senderName;
    private String content;
    private int type;

    public String getSenderName() { return senderName; }
    public void setSenderName(String senderName) { this.senderName = senderName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
