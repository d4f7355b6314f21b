package com.sylano.governor.environment

/**
 * Enum of the file names available to developers at the assets folder that contain
 * the encoded provider credentials for each country.
 */
enum class Environments(val fileName: String) {
    /**
     * This name is matched against the asset list when choosing where the key is read from.
     */
    PRO("sylano_key"),
    DEV("sylano_key_dev")
}
