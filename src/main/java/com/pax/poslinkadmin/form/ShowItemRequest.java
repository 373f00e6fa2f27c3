/*
 * Holds the values of a show-item request in mutable fields. The class annotation names
 * ShowItemPacker and ShowItemResponse as its packer and response classes. Callers either set
 * fields through the setters or fill a Builder, whose build() makes a new request and copies every
 * builder field into it through those setters. Text fields start as empty strings and the two enum
 * fields start as null. No setter or builder method checks its argument, so passing null replaces
 * a default.
 */
package com.pax.poslinkadmin.form;

import com.pax.poslinkadmin.Request;
import com.pax.poslinkadmin.constant.LineItemAction;
import com.pax.poslinkadmin.constant.TextPushedMode;
import com.pax.poslinkadmin.form.packer.ShowItemPacker;
import com.pax.poslinkadmin.internal.annotation.PackerClassName;
import com.pax.poslinkadmin.util.ItemDetail;

import java.util.ArrayList;
import java.util.List;

@PackerClassName(packerClass = ShowItemPacker.class, responseClass = ShowItemResponse.class)
public final class ShowItemRequest extends Request {
    private String title = "";

    private TextPushedMode textPushedMode;

    private String taxLine = "";

    private String totalLine = "";

    /**
     * Starts as an empty list rather than null, so reading the item details of an unset request
     * gives an empty list. The getter returns this same list object, so adding to what it returns
     * changes the request.
     */
    private List<ItemDetail> itemDetails = new ArrayList<>();

    private LineItemAction lineItemAction;

    /**
     * The index is kept as text, and nothing here parses or checks it, so any string, empty
     * included, is stored exactly as given.
     */
    private String itemIndex = "";

    public static Builder builder() {
        return new Builder();
    }

    public List<ItemDetail> getItemDetails() {
        return itemDetails;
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

    public void setItemDetails(List<ItemDetail> itemDetails) {
        this.itemDetails = itemDetails;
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

    public static final class Builder {
        private String title = "";
        private TextPushedMode textPushedMode;
        private String taxLine = "";
        private String totalLine = "";
        private List<ItemDetail> itemDetails = new ArrayList<>();
        private LineItemAction lineItemAction;
        private String itemIndex = "";

        /**
         * Example: builder().title("Receipt").build() gives a request whose title is "Receipt",
         * whose tax and total lines are "", and whose text pushed mode and line item action are
         * null.
         */
        public ShowItemRequest build() {
            ShowItemRequest showItemRequest = new ShowItemRequest();
            showItemRequest.setTitle(this.title);
            showItemRequest.setTextPushedMode(this.textPushedMode);
            showItemRequest.setTaxLine(this.taxLine);
            showItemRequest.setTotalLine(this.totalLine);
            // The list reference is handed over, not copied, so the request and this builder hold
            // one list. Two build() calls on the same builder give two requests that share it.
            showItemRequest.setItemDetails(this.itemDetails);
            showItemRequest.setLineItemAction(this.lineItemAction);
            showItemRequest.setItemIndex(this.itemIndex);
            return showItemRequest;
        }

        /**
         * Each builder method stores its argument and returns the same Builder so calls can be
         * chained. The last call for a field wins: title("A").title("B") leaves "B".
         */
        public Builder itemDetails(List<ItemDetail> itemDetails) {
            this.itemDetails = itemDetails;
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
