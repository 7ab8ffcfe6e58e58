package com.cytetra.paramind.App.BACommon.DATA;

/**
 * One section of a user data class: the class node it belongs to, its title and its content.
 * title and content are read directly by the class visualisers.
 */
public class CAppBaUserDataSection {
    String classNode;
    public String title;
    public String content;

    public void setClassNode(String classNode) {
        this.classNode = classNode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
