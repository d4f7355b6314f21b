/*
 * Holds the SDK's secret, public and SDK keys plus the test and passive-background flags. Values
 * are set only through the nested Builder, whose setters each return the builder for chaining.
 * build() copies the builder's fields into a new instance through the private constructor, and the
 * class has no setters, so a built configuration does not change. A field that was never set stays
 * null for strings and false for flags.
 */
package com.soltara.sdk;

public class SoltaraConfiguration {

    private  String mSecretKey;

    private  String mPublicKey;

    private  String mSdkKey;

    private boolean isPassiveBackground;

    public boolean isPassiveBackground() {
        return isPassiveBackground;
    }

    public boolean isTest() {
        return isTest;
    }

    private boolean isTest;

    /**
     * Copying field by field means later builder calls do not change configurations already built.
     */
    private SoltaraConfiguration(Builder builder) {
        this.mSecretKey = builder.mSecretKey;
        this.mPublicKey = builder.mPublicKey;
        this.mSdkKey = builder.mSdkKey;
        this.isTest = builder.isTest;
        this.isPassiveBackground = builder.isPassiveBackground;
    }

    public String getPublicKey() {
        return mPublicKey;
    }

    public String getSdkKey() {
        return mSdkKey;
    }

    /**
     * Returns the secret key; the method name is spelled as it stands.
     */
    public String getSecretKeyt() {
        return mSecretKey;
    }

    @Override
    public String toString() {
        // Prints the three key strings but not the two flags.
        return "[ mSecretKey:" + mSecretKey + ", mPublicKey:" + mPublicKey + ", mSdkKey:, " + mSdkKey + " ]";
    }

    public static class  Builder{
        private  String mSecretKey;
        private  String mPublicKey;
        private  String mSdkKey;
        private boolean isTest;
        private boolean isPassiveBackground;

        public Builder() {
        }

        public Builder setSecretKey(String mSecretKey) {
            this.mSecretKey = mSecretKey;
            return this;
        }

        public Builder setPublicKey(String mPublicKey) {
            this.mPublicKey = mPublicKey;
            return this;
        }

        public Builder setSdkKey(String mSdkKey) {
            this.mSdkKey = mSdkKey;
            return this;
        }

        public Builder setTest(boolean test) {
            isTest = test;
            return this;
        }

        public Builder setPassiveBackground(boolean passiveBackground) {
            this.isPassiveBackground = passiveBackground;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can produce several configurations.
         */
        public SoltaraConfiguration build(){
            return new SoltaraConfiguration( this);
        }
    }


}
