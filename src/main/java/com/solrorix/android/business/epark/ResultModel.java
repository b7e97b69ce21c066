/*
 * Carries one parking order's detail reply as two nested parts that Gson fills from the
 * orderDetail and orderService objects. Every field is a primitive, a String or a nested
 * Serializable class, so the whole tree can go through Java serialization.
 */
package com.solrorix.android.business.epark;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One parking order as the detail call answers it: what was booked (orderDetail) and how the
 * service went (orderService, null until a valet has taken the order). Times are
 * "yyyy-MM-dd HH:mm:ss".
 */
public class ResultModel implements Serializable {

    /**
     * Booking side of the order: number, status, airport and terminals, outbound flight, plate,
     * appointment times, contact and cost center.
     */
    @SerializedName("orderDetail")
    public OrderDetail orderDetail;

    /**
     * Service side of the order: the valets for handover and return, the meeting places and
     * coordinates, the charging period, the fee, the pickup code and the car photos.
     */
    @SerializedName("orderService")
    public OrderService orderService;

    public static class OrderDetail implements Serializable {

        @SerializedName("orderNumber")
        public String orderNumber;

        /**
         * statusCode is the numeric status; statusMessage and statusDescription are texts sent
         * alongside it.
         */
        @SerializedName("statusCode")
        public int statusCode;

        @SerializedName("statusMessage")
        public String statusMessage;

        @SerializedName("statusDescription")
        public String statusDescription;

        @SerializedName("parkedAirport")
        public String parkedAirport;

        @SerializedName("parkedTerminal")
        public String parkedTerminal;

        @SerializedName("takeCarTerminal")
        public String takeCarTerminal;

        @SerializedName("goFlightNumber")
        public String goFlightNumber;

        @SerializedName("carNumber")
        public String carNumber;

        /**
         * Appointment times are plain text in the class-level format, so parse them before
         * comparing or doing arithmetic.
         */
        @SerializedName("parkedAppointment")
        public String parkedAppointment;

        @SerializedName("takeCarAppointment")
        public String takeCarAppointment;

        @SerializedName("remark")
        public String remark;

        @SerializedName("mobile")
        public String mobile;

        @SerializedName("feeCostCenter")
        public String feeCostCenter;

        /**
         * withholdStatus is text rather than a flag, so compare it as a string.
         */
        @SerializedName("withholdStatus")
        public String withholdStatus;
    }

    public static class OrderService implements Serializable {

        @SerializedName("pickMemberName")
        public String pickMemberName;

        @SerializedName("pickMemberMobile")
        public String pickMemberMobile;

        @SerializedName("pickMemberPhoto")
        public String pickMemberPhoto;

        @SerializedName("returnMemberName")
        public String returnMemberName;

        @SerializedName("returnMemberMobile")
        public String returnMemberMobile;

        @SerializedName("returnMemberPhoto")
        public String returnMemberPhoto;

        @SerializedName("parkedAppointmentPlace")
        public String parkedAppointmentPlace;

        @SerializedName("takeCarAppointPlace")
        public String takeCarAppointPlace;

        /**
         * The coordinates are primitives, so a missing key leaves 0.0 rather than null, and a real
         * 0,0 cannot be told apart from absent data by type alone.
         */
        @SerializedName("parkedMeetLat")
        public double parkedMeetLat;

        @SerializedName("parkedMeetLon")
        public double parkedMeetLon;

        @SerializedName("takeCarMeetLat")
        public double takeCarMeetLat;

        @SerializedName("takeCarMeetLon")
        public double takeCarMeetLon;

        /**
         * The charging start and end are text in the same format as the other times.
         */
        @SerializedName("chargeStart")
        public String chargeStart;

        @SerializedName("chargeEnd")
        public String chargeEnd;

        /**
         * serviceFee is a primitive double, so a missing key reads as 0.0.
         */
        @SerializedName("serviceFee")
        public double serviceFee;

        @SerializedName("fetchCarCode")
        public String fetchCarCode;

        @SerializedName("carFrontPhoto")
        public String carFrontPhoto;

        @SerializedName("carDashboardPhoto")
        public String carDashboardPhoto;

        /**
         * A missing key leaves this flag false.
         */
        @SerializedName("isUseTakeCarImmediately")
        public boolean isUseTakeCarImmediately;
    }
}
