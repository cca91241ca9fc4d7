package net.mellefen.app.dto;

import java.io.Serializable;

/**
 * The driver of the trip to be rated. A Java class, so callers can use both property syntax and
 * getX()/setX().
 */
public class LastTripDriverDTO implements Serializable {
    private int id;
    private String name = "";
    private String photo = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
