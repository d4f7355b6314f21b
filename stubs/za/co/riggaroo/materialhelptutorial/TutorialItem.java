package za.co.riggaroo.materialhelptutorial;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for MaterialHelpTutorial's TutorialItem (za.co.riggaroo:materialhelptutorial, not
 * served by any registry): one page of the tutorial, as resource ids.
 */
public class TutorialItem implements Parcelable {
    private final int titleTextRes;
    private final int subTitleTextRes;
    private final int backgroundColor;
    private final int foregroundImageRes;

    public TutorialItem(int titleTextRes, int subTitleTextRes, int backgroundColor, int foregroundImageRes) {
        this.titleTextRes = titleTextRes;
        this.subTitleTextRes = subTitleTextRes;
        this.backgroundColor = backgroundColor;
        this.foregroundImageRes = foregroundImageRes;
    }

    protected TutorialItem(Parcel in) {
        titleTextRes = in.readInt();
        subTitleTextRes = in.readInt();
        backgroundColor = in.readInt();
        foregroundImageRes = in.readInt();
    }

    public int getTitleTextRes() {
        return titleTextRes;
    }

    public int getSubTitleTextRes() {
        return subTitleTextRes;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getForegroundImageRes() {
        return foregroundImageRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(titleTextRes);
        dest.writeInt(subTitleTextRes);
        dest.writeInt(backgroundColor);
        dest.writeInt(foregroundImageRes);
    }

    public static final Creator<TutorialItem> CREATOR = new Creator<TutorialItem>() {
        @Override
        public TutorialItem createFromParcel(Parcel in) {
            return new TutorialItem(in);
        }

        @Override
        public TutorialItem[] newArray(int size) {
            return new TutorialItem[size];
        }
    };
}
