/*
 * Contract for collage views: the caller supplies a menu controller, then a list of server
 * attachments to lay out.
 */
package com.ralvevex.app13478.view.collage;

import com.ralvevex.app13478.activity.menu.MenuController;
import com.ralvevex.app13478.model.serverattachment.ServerAttachment;

import java.util.List;

public interface BaseCollageView {

    void setMenuController(MenuController controller);
    void setAttachments(List<ServerAttachment> attachment);

}
