// Stand-in for the AdColony SDK's AdColonyAd: how the last attempt to show the ad ended.
package com.jirbo.adcolony;

public abstract class AdColonyAd {

    enum Status { NONE, SHOWN, NOT_SHOWN, SKIPPED, CANCELED, NO_FILL }

    Status status = Status.NONE;

    public boolean shown() {
        return status == Status.SHOWN;
    }

    public boolean notShown() {
        return status == Status.NOT_SHOWN;
    }

    public boolean skipped() {
        return status == Status.SKIPPED;
    }

    public boolean canceled() {
        return status == Status.CANCELED;
    }

    public boolean noFill() {
        return status == Status.NO_FILL;
    }
}
