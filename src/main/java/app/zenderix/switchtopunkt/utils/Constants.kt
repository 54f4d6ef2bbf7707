package app.zenderix.SwitchtoPunkt.utils

object Constants {
    /**
     * These values are preference keys or protocol strings; changing one breaks data already
     * stored or the peer that expects it.
     */
    const val isFrom_Onboarding = "isFrom_Onboarding"
    // Request code for external app
    const val REQUEST_OTHER_APP = 1001

    // Shared preference
    const val isDatatransfered = "datatransfered"
    const val ISSENDERORRECEIVER = "issenderorreceiver"



    // USB vendor ID for Google devices
    const val USB_VENDOR_ID_GOOGLE = 6353
    /**
     * Key names in preferences must stay stable across releases.
     */
    const val CONNECTION_LOST_HANDLED = "connection_lost_handled"

    // Buffer size for socket I/O (in bytes)
     const val BUFFER_SIZE = 4096 // 4 KB

    // Contact protocol commands
    const val COMMAND_RECEIVE_CONTACTS = "RECEIVE_CONTACTS"
    /**
     * Both devices must use identical command strings for contact exchange.
     */
    const val COMMAND_SEND_CONTACTS = "SEND_CONTACTS"
    const val CONTACTS_VCF_FILENAME = "contacts.vcf"

}
