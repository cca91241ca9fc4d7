package net.mellefen.app.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * For one star rating: the sheet title and its remark chips. A rating r also matches the entry
 * when minimum_star < r <= maximum_star. A Java class, so callers can use both property syntax
 * and getX().
 */
public class DriverRatingInfoDTO implements Serializable {
    private int rating;
    private String title = "";
    private float minimum_star;
    private float maximum_star;
    private ArrayList<RemarkDTO> remarks = new ArrayList<>();

    public int getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public float getMinimum_star() {
        return minimum_star;
    }

    public float getMaximum_star() {
        return maximum_star;
    }

    public ArrayList<RemarkDTO> getRemarks() {
        return remarks;
    }
}
