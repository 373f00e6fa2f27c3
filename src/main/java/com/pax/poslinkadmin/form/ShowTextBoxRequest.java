/*
 * Holds the values of a show-text-box request: title and text, three StbButton slots, a timeout,
 * key settings, signature box, continuous-screen, barcode and text-input options, and minimum and
 * maximum lengths. The class annotation names ShowTextBoxPacker and ShowTextBoxResponse as its
 * packer and response classes. Values reach a request either through its setters or through the
 * Builder, whose build() makes a new request and copies all seventeen builder fields into it
 * through those setters. String fields default to "", enum fields to null, and the three buttons
 * to new StbButton objects. No method checks or converts what it is given.
 */
package com.pax.poslinkadmin.form;

import com.pax.poslinkadmin.Request;
import com.pax.poslinkadmin.constant.BarcodeName;
import com.pax.poslinkadmin.constant.ContinuousScreen;
import com.pax.poslinkadmin.constant.EnableKeyType;
import com.pax.poslinkadmin.constant.InputTextType;
import com.pax.poslinkadmin.constant.InputType;
import com.pax.poslinkadmin.constant.SignatureBoxType;
import com.pax.poslinkadmin.form.packer.ShowTextBoxPacker;
import com.pax.poslinkadmin.internal.annotation.PackerClassName;
import com.pax.poslinkadmin.util.StbButton;

@PackerClassName(packerClass = ShowTextBoxPacker.class, responseClass = ShowTextBoxResponse.class)
public final class ShowTextBoxRequest extends Request {
    private String title = "";

    private String text = "";

    /**
     * Each button slot starts as its own new StbButton rather than null, so getButton1() on an
     * unset request returns an object. The getter returns that same object, so changing it changes
     * the request.
     */
    private StbButton button1 = new StbButton();

    private StbButton button2 = new StbButton();

    private StbButton button3 = new StbButton();

    /**
     * The timeout is kept as text. Nothing here parses it or limits its range.
     */
    private String timeout = "";

    /**
     * This and the other enum-typed fields stay null until set, so readers of their getters must
     * allow for null.
     */
    private EnableKeyType enableKeyType;

    /**
     * The key list is held as a single string. It is not split or format-checked here.
     */
    private String hardKeyList = "";

    private SignatureBoxType signatureBox;

    private ContinuousScreen continuousScreen;

    private BarcodeName barcodeName;

    /**
     * Barcode data is stored separately from barcodeName, and nothing here checks that the two
     * agree or that both are set.
     */
    private String barcodeData = "";

    private String inputTextTitle = "";

    private InputTextType inputText;

    private InputType inputType;

    /**
     * Both lengths are strings, and nothing here compares them. For example, minLength "5" with
     * maxLength "3" is stored exactly as given.
     */
    private String minLength = "";

    private String maxLength = "";

    public static Builder builder() {
        return new Builder();
    }

    public String getBarcodeData() {
        return barcodeData;
    }

    public BarcodeName getBarcodeName() {
        return barcodeName;
    }

    public StbButton getButton1() {
        return button1;
    }

    public StbButton getButton2() {
        return button2;
    }

    public StbButton getButton3() {
        return button3;
    }

    public ContinuousScreen getContinuousScreen() {
        return continuousScreen;
    }

    public EnableKeyType getEnableKeyType() {
        return enableKeyType;
    }

    public String getHardKeyList() {
        return hardKeyList;
    }

    public InputTextType getInputText() {
        return inputText;
    }

    public String getInputTextTitle() {
        return inputTextTitle;
    }

    public InputType getInputType() {
        return inputType;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public String getMinLength() {
        return minLength;
    }

    public SignatureBoxType getSignatureBox() {
        return signatureBox;
    }

    public String getText() {
        return text;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getTitle() {
        return title;
    }

    public void setBarcodeData(String barcodeData) {
        this.barcodeData = barcodeData;
    }

    public void setBarcodeName(BarcodeName barcodeName) {
        this.barcodeName = barcodeName;
    }

    public void setButton1(StbButton button1) {
        this.button1 = button1;
    }

    public void setButton2(StbButton button2) {
        this.button2 = button2;
    }

    public void setButton3(StbButton button3) {
        this.button3 = button3;
    }

    public void setContinuousScreen(ContinuousScreen continuousScreen) {
        this.continuousScreen = continuousScreen;
    }

    public void setEnableKeyType(EnableKeyType enableKeyType) {
        this.enableKeyType = enableKeyType;
    }

    public void setHardKeyList(String hardKeyList) {
        this.hardKeyList = hardKeyList;
    }

    public void setInputText(InputTextType inputText) {
        this.inputText = inputText;
    }

    public void setInputTextTitle(String inputTextTitle) {
        this.inputTextTitle = inputTextTitle;
    }

    public void setInputType(InputType inputType) {
        this.inputType = inputType;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(String minLength) {
        this.minLength = minLength;
    }

    public void setSignatureBox(SignatureBoxType signatureBox) {
        this.signatureBox = signatureBox;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The builder mirrors the request's seventeen fields with the same defaults. Its three
     * StbButton objects are distinct from the ones a request creates in its own field
     * initializers.
     */
    public static final class Builder {
        private String title = "";
        private String text = "";
        private StbButton button1 = new StbButton();
        private StbButton button2 = new StbButton();
        private StbButton button3 = new StbButton();
        private String timeout = "";
        private EnableKeyType enableKeyType;
        private String hardKeyList = "";
        private SignatureBoxType signatureBox;
        private ContinuousScreen continuousScreen;
        private BarcodeName barcodeName;
        private String barcodeData = "";
        private String inputTextTitle = "";
        private InputTextType inputText;
        private InputType inputType;
        private String minLength = "";
        private String maxLength = "";

        /**
         * Like every builder method here, this stores its argument unchecked and returns the same
         * Builder for chaining. A later call for the same field overwrites an earlier one.
         */
        public Builder barcodeData(String barcodeData) {
            this.barcodeData = barcodeData;
            return this;
        }

        public Builder barcodeName(BarcodeName barcodeName) {
            this.barcodeName = barcodeName;
            return this;
        }

        /**
         * Constructing the request first runs its field initializers, which create three StbButton
         * objects. setButton1 to setButton3 then replace those with the builder's buttons, so the
         * request's initial buttons are dropped.
         */
        public ShowTextBoxRequest build() {
            ShowTextBoxRequest showTextBoxRequest = new ShowTextBoxRequest();
            showTextBoxRequest.setTitle(this.title);
            showTextBoxRequest.setText(this.text);
            // Button objects are passed by reference, not copied. The built request and the
            // builder therefore share them, and two build() calls give requests holding the same
            // three buttons.
            showTextBoxRequest.setButton1(this.button1);
            showTextBoxRequest.setButton2(this.button2);
            showTextBoxRequest.setButton3(this.button3);
            // The remaining fields are Strings or enum values, which cannot be changed in place,
            // so copying their references gives each request independent values.
            showTextBoxRequest.setTimeout(this.timeout);
            showTextBoxRequest.setEnableKeyType(this.enableKeyType);
            showTextBoxRequest.setHardKeyList(this.hardKeyList);
            showTextBoxRequest.setSignatureBox(this.signatureBox);
            showTextBoxRequest.setContinuousScreen(this.continuousScreen);
            showTextBoxRequest.setBarcodeName(this.barcodeName);
            showTextBoxRequest.setBarcodeData(this.barcodeData);
            showTextBoxRequest.setInputTextTitle(this.inputTextTitle);
            showTextBoxRequest.setInputText(this.inputText);
            showTextBoxRequest.setInputType(this.inputType);
            showTextBoxRequest.setMinLength(this.minLength);
            showTextBoxRequest.setMaxLength(this.maxLength);
            return showTextBoxRequest;
        }

        /**
         * Passing null here leaves button1 null in every later build, replacing the default
         * StbButton object.
         */
        public Builder button1(StbButton button1) {
            this.button1 = button1;
            return this;
        }

        public Builder button2(StbButton button2) {
            this.button2 = button2;
            return this;
        }

        public Builder button3(StbButton button3) {
            this.button3 = button3;
            return this;
        }

        public Builder continuousScreen(ContinuousScreen continuousScreen) {
            this.continuousScreen = continuousScreen;
            return this;
        }

        public Builder enableKeyType(EnableKeyType enableKeyType) {
            this.enableKeyType = enableKeyType;
            return this;
        }

        public Builder hardKeyList(String hardKeyList) {
            this.hardKeyList = hardKeyList;
            return this;
        }

        public Builder inputText(InputTextType inputText) {
            this.inputText = inputText;
            return this;
        }

        public Builder inputTextTitle(String inputTextTitle) {
            this.inputTextTitle = inputTextTitle;
            return this;
        }

        public Builder inputType(InputType inputType) {
            this.inputType = inputType;
            return this;
        }

        /**
         * The value is stored as text. It is not compared with minLength here, in either order of
         * calls.
         */
        public Builder maxLength(String maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder minLength(String minLength) {
            this.minLength = minLength;
            return this;
        }

        public Builder signatureBox(SignatureBoxType signatureBox) {
            this.signatureBox = signatureBox;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /**
         * The timeout string is passed through unchanged. An empty or non-numeric value is kept as
         * is.
         */
        public Builder timeout(String timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }
    }


}
