package net.mellefen.app.dto;

import java.io.Serializable;

/**
 * One selectable remark chip of the driver rating sheet. A Java class, so callers can use both
 * remarkDTO.remark and remarkDTO.getRemark().
 */
public class RemarkDTO implements Serializable {
    private int id;
    private String remark = "";

    public int getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }
}
