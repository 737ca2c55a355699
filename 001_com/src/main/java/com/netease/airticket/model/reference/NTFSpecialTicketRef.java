/*
 * Wraps a special-fare ticket and, at construction, builds two display strings from its yyyy-MM-dd
 * departure date: a date label from DateUtil, and a text of month, day and weekday. Later changes
 * to the ticket do not update these strings.
 */
package com.netease.airticket.model.reference;

import com.netease.airticket.model.NTFSpecialTicket;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.DateUtil;

public class NTFSpecialTicketRef implements Serializable {

    /**
     * Both formats are static, so every instance shares them.
     */
    private static SimpleDateFormat formater1 = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.CHINA);
    private static SimpleDateFormat formater2 = new SimpleDateFormat(
            "MM月dd日", Locale.CHINA);

    private NTFSpecialTicket speicalTicket;
    private String dateExplain = "";
    private String dateDisplay = "";


    public NTFSpecialTicketRef(NTFSpecialTicket speicalTicket) {
        this.speicalTicket = speicalTicket;

        // A null ticket leaves both strings empty.
        if (speicalTicket != null) {
            try {
                Date date = formater1.parse(speicalTicket.getDepartureDate());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                String week = DateUtil.weekdayFormat.format(calendar.getTime());

                // The parsed date is shown as MM月dd日, then a space, then the weekday text from
                // DateUtil.weekdayFormat.
                String dateDisplay = formater2.format(date) + " " + week;

                setDateExplain(DateUtil.getDateLabel(speicalTicket.getDepartureDate()));
                setDateDisplay(dateDisplay);

            } catch (Exception e) {
                // On any failure, such as a date that cannot be parsed, the raw departure date is
                // shown instead. dateExplain stays empty, since it is set only after formatting
                // succeeds.
                setDateDisplay(speicalTicket.getDepartureDate());
            }
        }
    }

    public NTFSpecialTicket getSpeicalTicket() {
        return speicalTicket;
    }

    public void setSpeicalTicket(NTFSpecialTicket speicalTicket) {
        this.speicalTicket = speicalTicket;
    }

    public String getDateExplain() {
        return dateExplain;
    }

    public void setDateExplain(String dateExplain) {
        this.dateExplain = dateExplain;
    }

    public String getDateDisplay() {
        return dateDisplay;
    }

    public void setDateDisplay(String dateDisplay) {
        this.dateDisplay = dateDisplay;
    }

}
