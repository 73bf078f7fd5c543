/*
 * Wraps the views of a tour speech bubble found inside a given frame. Each tour page uses it to
 * set the title, the message and a page/total indicator, and to attach its own cancel and next
 * handlers. The constructor looks up all five child views once, and the setters write straight to
 * them.
 */
package com.miletro.EarthworksAssistant.Tour;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miletro.darkshadows.R;

public class TourSpeechBubble {

    /**
     * The denominator of the page indicator. The tour pages pass 1, 2 and 3.
     */
    private static final int TOTAL_PAGES = 3;

    TextView tourTitleText;
    TextView tourMessageText;
    TextView tourPageNumberText;
    Button tourCancelButton;
    Button tourNextButton;

    /**
     * The frame must contain all five IDs; findViewById returns null for any that is missing, and
     * the matching setter or getter then fails.
     */
    public TourSpeechBubble(final View bubbleFrame) {
        tourTitleText = bubbleFrame.findViewById(R.id.tourTitleText);
        tourMessageText = bubbleFrame.findViewById(R.id.tourMessageText);
        tourPageNumberText = bubbleFrame.findViewById(R.id.tourPageNumberIndicator);

        tourCancelButton = bubbleFrame.findViewById(R.id.tourCancelButton);
        tourNextButton = bubbleFrame.findViewById(R.id.tourNextButton);
    }

    public void setTitle(String title) {
        tourTitleText.setText(title);
    }

    public void setMessage(String message) {
        tourMessageText.setText(message);
    }

    public void setPageNumber(int page) {
        // For example, page 2 shows 2/3. String.format uses the default locale, so the digits
        // follow that locale's number formatting.
        tourPageNumberText.setText(String.format("%d/%d", page, TOTAL_PAGES));
    }

    public Button getCancelButton() {
        return tourCancelButton;
    }
    public Button getNextButton() {
        return tourNextButton;
    }
}
