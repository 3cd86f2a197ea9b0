package at.ixtevia.pv.model.rest.response.merchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A merchant's branch (shop location). The coordinates are boxed, so they are null when absent;
 * a distance of 0 means unknown.
 */
public class Branch implements Serializable {

    private String title;
    private Address address;
    /**
     * 2 in stock, 1 available at short notice, 0 unknown.
     */
    private int availability;
    @SerializedName("availability_text")
    private String availabilityText;
    private float distance;
    private String email;
    private String phone;
    @SerializedName("opening_times")
    private String openingTimes;
    private Double latitude;
    private Double longitude;
    /**
     * 1 marks the merchant's main address.
     */
    @SerializedName("main_address")
    private int mainAddress;

    public String getTitle() {
        return title;
    }

    public Address getAddress() {
        return address;
    }

    public int getAvailability() {
        return availability;
    }

    public String getAvailabilityText() {
        return availabilityText;
    }

    public float getDistance() {
        return distance;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getOpeningTimes() {
        return openingTimes;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public int getMainAddress() {
        return mainAddress;
    }
}
