/*
 * Picks one provider credential for a country. A key string is read from the asset file named for
 * the current environment, or, if no such file exists, rebuilt from a stored hash by character
 * substitution. The string is then Base64-decoded to UTF-8 JSON and parsed by Gson into a list of
 * IntegrationCredential. The first entry is the default when no country matches.
 */
package com.sylano.governor.credentials

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.sylano.governor.DiskStore
import com.sylano.governor.credentials.model.IntegrationCredential
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Without a country code, or with one that matches no entry, the first parsed entry is returned.
 * An empty JSON array makes first() throw NoSuchElementException.
 */
internal fun getCredentialsFromModulesGradleOrAssets(
    context: Context,
    countryCode: String? = null
): IntegrationCredential {
    val response = Base64.decode(getSylanoKey(context), Base64.DEFAULT).toString(Charsets.UTF_8)
    val credentials = Gson().fromJson(response, Array<IntegrationCredential>::class.java).toList()
    var integrationCredential: IntegrationCredential? = null
    // The match is attempted only when a country code is given and a case-insensitive match
    // exists. The lookup below then compares case-insensitively.
    if (countryCode != null && credentials.any { it.countryCode.equals(countryCode, ignoreCase = true) }) {
        integrationCredential = credentials.firstOrNull {
            val code = it.countryCode.toLowerCase()
            code == countryCode.toLowerCase()
        }
    }

    return integrationCredential ?: credentials.first()
}

fun getSylanoKey(context: Context): String {
    val environmentFileName = DiskStore.getEnvironmentFileName(context)
    // Listing the asset root decides the source, so a bundled file for the environment is used in
    // preference to the stored hash.
    return if (context.assets.list("").contains(environmentFileName)) {
        readSylanoKeysFromAssets(context, environmentFileName)
    } else {
        readSylanoKeysFromGradleModule(context, arrayOf("a", "C","z", "J"), arrayOf("?", ";", "!", "<"))
    }
}

@Throws(IOException::class)
fun readSylanoKeysFromAssets(context: Context, fileName: String): String {
    val inputStream = context.assets.open(fileName)
    val reader = BufferedReader(InputStreamReader(inputStream))
    return reader.readLine()
}

fun readSylanoKeysFromGradleModule(context: Context, letters: Array<String>, pass: Array<String>): String {
    return DiskStore.getSylanoKeyHash(context)
            .replace(pass[0], letters[3])
            .replace(pass[1], letters[0])
            .replace(pass[2], letters[1])
            .replace(pass[3], letters[2])
}
