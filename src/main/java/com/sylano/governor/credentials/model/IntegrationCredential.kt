/*
 * Holds one provider's settings for a country, as Gson fills it from the decoded JSON array. JSON
 * keys are mapped by SerializedName, and the secret, key and context fields may be null.
 */
package com.sylano.governor.credentials.model

import com.google.gson.annotations.SerializedName

class IntegrationCredential(

        @SerializedName("country_code")
        val countryCode: String,

        @SerializedName("base_url")
        val baseUrl: String,

        @SerializedName("provider")
        val provider: String,

        @SerializedName("consumer_secret")
        val consumerSecret: String?,

        @SerializedName("consumer_key")
        val consumerKey: String?,

        @SerializedName("backup_url")
        val fallbackUrl: String,

        @SerializedName("context")
        val context: String?
)
