/*
 * Holds the values of a show-message request: two display messages, a title, tax and total lines,
 * an image name and description, a text pushed mode, a line item action and an item index. The
 * class annotation names ShowMessagePacker and ShowMessageResponse as its packer and response
 * classes. A request can be filled through its setters or through the Builder, whose build() makes
 * a new request and copies all ten builder fields into it with those setters. Nothing here
 * validates or converts a value, so whatever is set is what the getters later return.
 */
package com.pax.poslinkadmin.form;

import com.pax.poslinkadmin.Request;
import com.pax.poslinkadmin.constant.LineItemAction;
import com.pax.poslinkadmin.constant.TextPushedMode;
import com.pax.poslinkadmin.form.packer.ShowMessagePacker;
import com.pax.poslinkadmin.internal.annotation.PackerClassName;

@PackerClassName(packerClass = ShowMessagePacker.class, responseClass = ShowMessageResponse.class)
public final class ShowMessageRequest extends Request {
    /**
     * All String fields start as "", so getters on an unset request return an empty string rather
     * than null. Only textPushedMode and lineItemAction start as null.
     */
    private String displayMessage1 = "";

    private String title = "";

    private String displayMessage2 = "";

    private TextPushedMode textPushedMode;

    private String taxLine = "";

    private String totalLine = "";

    /**
     * Image name and description are stored independently. Setting one does not require or change
     * the other.
     */
    private String imageName = "";

    private String imageDescription = "";

    /**
     * Stays null until a value is set, so a reader of getLineItemAction() must allow for null.
     */
    private LineItemAction lineItemAction;

    /**
     * The index is kept as a string and is not parsed or range-checked here.
     */
    private String itemIndex = "";

    public static Builder builder() {
        return new Builder();
    }

    public String getDisplayMessage1() {
        return displayMessage1;
    }

    public String getDisplayMessage2() {
        return displayMessage2;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public String getImageName() {
        return imageName;
    }

    public String getItemIndex() {
        return itemIndex;
    }

    public LineItemAction getLineItemAction() {
        return lineItemAction;
    }

    public String getTaxLine() {
        return taxLine;
    }

    public TextPushedMode getTextPushedMode() {
        return textPushedMode;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalLine() {
        return totalLine;
    }

    public void setDisplayMessage1(String displayMessage1) {
        this.displayMessage1 = displayMessage1;
    }

    public void setDisplayMessage2(String displayMessage2) {
        this.displayMessage2 = displayMessage2;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setItemIndex(String itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setLineItemAction(LineItemAction lineItemAction) {
        this.lineItemAction = lineItemAction;
    }

    public void setTaxLine(String taxLine) {
        this.taxLine = taxLine;
    }

    public void setTextPushedMode(TextPushedMode textPushedMode) {
        this.textPushedMode = textPushedMode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalLine(String totalLine) {
        this.totalLine = totalLine;
    }

    /**
     * The builder mirrors the request's ten fields with the same defaults. A build() with no other
     * calls therefore gives a request whose fields match a newly constructed one.
     */
    public static final class Builder {
        private String displayMessage1 = "";
        private String title = "";
        private String displayMessage2 = "";
        private TextPushedMode textPushedMode;
        private String taxLine = "";
        private String totalLine = "";
        private String imageName = "";
        private String imageDescription = "";
        private LineItemAction lineItemAction;
        private String itemIndex = "";

        /**
         * Each call makes a fresh request and leaves the builder's own fields untouched, so the
         * builder can be reused. Every field copied here is a String or an enum value, so two
         * built requests share no changeable state through this builder.
         */
        public ShowMessageRequest build() {
            ShowMessageRequest showMessageRequest = new ShowMessageRequest();
            // The copy order does not matter: each setter writes only its own field and none reads
            // another.
            showMessageRequest.setDisplayMessage1(this.displayMessage1);
            showMessageRequest.setTitle(this.title);
            showMessageRequest.setDisplayMessage2(this.displayMessage2);
            showMessageRequest.setTextPushedMode(this.textPushedMode);
            showMessageRequest.setTaxLine(this.taxLine);
            showMessageRequest.setTotalLine(this.totalLine);
            showMessageRequest.setImageName(this.imageName);
            showMessageRequest.setImageDescription(this.imageDescription);
            showMessageRequest.setLineItemAction(this.lineItemAction);
            showMessageRequest.setItemIndex(this.itemIndex);
            return showMessageRequest;
        }

        /**
         * Each builder method stores its argument unchecked and returns the same Builder for
         * chaining. A null argument replaces the "" default, and a later call for the same field
         * overwrites an earlier one.
         */
        public Builder displayMessage1(String displayMessage1) {
            this.displayMessage1 = displayMessage1;
            return this;
        }

        public Builder displayMessage2(String displayMessage2) {
            this.displayMessage2 = displayMessage2;
            return this;
        }

        public Builder imageDescription(String imageDescription) {
            this.imageDescription = imageDescription;
            return this;
        }

        public Builder imageName(String imageName) {
            this.imageName = imageName;
            return this;
        }

        public Builder itemIndex(String itemIndex) {
            this.itemIndex = itemIndex;
            return this;
        }

        public Builder lineItemAction(LineItemAction lineItemAction) {
            this.lineItemAction = lineItemAction;
            return this;
        }

        /**
         * Tax and total lines are separate strings. Nothing here computes or checks one against
         * the other.
         */
        public Builder taxLine(String taxLine) {
            this.taxLine = taxLine;
            return this;
        }

        public Builder textPushedMode(TextPushedMode textPushedMode) {
            this.textPushedMode = textPushedMode;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder totalLine(String totalLine) {
            this.totalLine = totalLine;
            return this;
        }
    }
}
