/*
 * Contract for objects that act on an integer command and return a per-command value.
 */
package com.peldadex.bwell.model.cmd;

public interface ICmd {
    /**
     * 处理指令
     */
    void cmd(int cmd);

    Object getParameter(int cmd);
}
