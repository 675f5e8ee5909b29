package net.brasaro.android.bookingapp;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import net.brasaro.android.KeyFlagStore;
import net.brasaro.android.R;

/**
 * The agent's own booking app, offered on the booking dialog when it is installed on the device.
 * NONE stands for an agent without an app.
 */
public final class BookingAppBanner implements Parcelable {
    public static final BookingAppBanner NONE = new BookingAppBanner(null, null);

    private final String packageName;
    private final String appName;

    public BookingAppBanner(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public boolean isAvailable() {
        return packageName != null && packageName.length() > 0;
    }

    /**
     * Inflates the banner into the stub when the app is installed (the launcher reports the
     * package flagged); a tap launches it. Otherwise the stub stays empty.
     */
    public void show(ViewStub stub, Context context, final KeyFlagStore launcher) {
        if (!isAvailable() || !launcher.isFlagged(packageName)) {
            return;
        }
        View banner = stub.inflate();
        ((TextView) banner.findViewById(R.id.booking_app_name)).setText(context.getString(R.string.booking_app_open, appName));
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launcher.setFlagged(packageName);
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(appName);
    }

    public static final Creator<BookingAppBanner> CREATOR = new Creator<BookingAppBanner>() {
        @Override
        public BookingAppBanner createFromParcel(Parcel in) {
            return new BookingAppBanner(in.readString(), in.readString());
        }

        @Override
        public BookingAppBanner[] newArray(int size) {
            return new BookingAppBanner[size];
        }
    };
}
