/*
 * Reads an NFC tag for a caller and hands back a Field with the value read. onCreate checks that
 * the launching intent carries a Field, then looks up the NFC adapter and finishes if the device
 * has none or it is off. While the activity is resumed, foreground dispatch sends discovered tags
 * back to this instance through onNewIntent. readType then picks either NDEF text reading or tag
 * UID reading, and both report to nfcReadCallback. On success the activity returns RESULT_OK with
 * the field, the read type and the info, then finishes. On failure it shows a toast and stays open
 * for another tag.
 */
package br.com.selsaren.scanner.nfc

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import android.view.View
import br.com.selsaren.R
import br.com.selsaren.cadastro.Field
import br.com.selsaren.databinding.ActivityNfcReaderBinding
import br.com.selsaren.gui.dialogs.DialogAlerta
import br.com.selsaren.util.EdgeToEdgeUtil
import br.com.selsaren.util.ToastUtil

/**
 * Classe utilizada para uso da leitura NFC
 */

class ActNfcReader : Activity() {

    /**
     * Keys and values shared with callers: the request code, the two read-type values and the
     * extra names used both for launching and for the result intent.
     */
    companion object {
        const val ID_RESULT_ACTIVITY_NFC = 3500
        const val C_READ_INFO_MSG = 1
        const val C_READ_INFO_SERIAL_NUMBER = 2
        const val EXTRA_NFC_FIELD = "FIELD"
        const val EXTRA_NFC_READ_INFO_TYPE = "NFC_READ_INFO_TYPE"
        const val EXTRA_NFC_INFO = "INFO"
    }

    private lateinit var binding: ActivityNfcReaderBinding
    private var field: Field<*>? = null
    var nfcAdapter: NfcAdapter? = null

    private var readType = C_READ_INFO_MSG

    /**
     * Lazy so that it is built only once the activity exists as a context. SINGLE_TOP routes tag
     * intents to onNewIntent of this instance, and FLAG_MUTABLE lets the system add the tag extras
     * to the intent.
     */
    private val pendingIntent by lazy {
        PendingIntent.getActivity(
            this, 0, Intent(this, this.javaClass)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeUtil.setDecorFitsSystemWindows(this.window)
        binding = ActivityNfcReaderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        EdgeToEdgeUtil.applyEdgeToEdge(
            binding.rootContainer,
            binding.contentContainer
        )

        // If validation fails, the alert dialog closes the activity and nfcAdapter stays null, so
        // onResume and onPause do nothing.
        if (validacaoInicial()) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this)
            if (nfcAdapter == null) {
                ToastUtil.showInfo(
                    this,
                    getString(R.string.NFC_SUPORTE_INDISPONIVEL),
                    R.drawable.ic_selsaren
                )
                // finish() does not leave onCreate, but with a null adapter the isEnabled check
                // below is skipped.
                finish()
            }

            nfcAdapter?.let {
                if (!it.isEnabled) {
                    ToastUtil.showInfo(
                        this,
                        getString(R.string.NFC_DESATIVADO),
                        R.drawable.ic_selsaren
                    )
                    finish()
                }
            }
        }
    }

    private fun validacaoInicial(): Boolean {
        // Extras are read only when present and non-empty; otherwise field stays null and the
        // error dialog is shown.
        if (intent != null && intent.extras != null && intent.extras!!.size() != 0) {
            field =
                if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableExtra(
                        EXTRA_NFC_FIELD,
                        Field::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra(EXTRA_NFC_FIELD)
                }
            readType = intent.getIntExtra(EXTRA_NFC_READ_INFO_TYPE, C_READ_INFO_SERIAL_NUMBER)
        }
        if (field == null) {
            DialogAlerta(this, getString(R.string.G_E000),
                getString(R.string.G_ERRO_RECUPERAR_DADOS) + getString(R.string.G_ERRO_PARAMETROS),
                View.OnClickListener {
                    this.finish()
                })
            return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Dispatch is enabled on every resume and disabled in onPause, as Android requires
        // foreground dispatch to be used only while the activity is in the foreground.
        enableForegroundDispatch()
    }

    override fun onPause() {
        super.onPause()
        nfcAdapter?.disableForegroundDispatch(this)
    }

    private fun enableForegroundDispatch() {
        // Null intent filters and tech lists mean every discovered tag is dispatched here.
        nfcAdapter?.enableForegroundDispatch(this, pendingIntent, null, null)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents with any other action are ignored.
        when (intent.action) {
            NfcAdapter.ACTION_TAG_DISCOVERED,
            NfcAdapter.ACTION_TECH_DISCOVERED,
            NfcAdapter.ACTION_NDEF_DISCOVERED -> {
                if (readType == C_READ_INFO_MSG) {
                    readNFCMsg(intent, nfcReadCallback)
                } else {
                    readNFCSerial(intent, nfcReadCallback)
                }
            }

            else -> {
                return
            }
        }
    }

    interface NFCStatusCallback {
        fun onSuccess(info: String)
        fun onFailure(message: String?)
    }

    private val nfcReadCallback = object : NFCStatusCallback {
        override fun onSuccess(info: String) {
            val intent = Intent()
            intent.putExtra(EXTRA_NFC_FIELD, field)
            intent.putExtra(EXTRA_NFC_READ_INFO_TYPE, readType)
            intent.putExtra(EXTRA_NFC_INFO, info)
            // The result is delivered with RESULT_OK on a successful read, with the value in
            // EXTRA_NFC_INFO.
            setResult(RESULT_OK, intent)
            finish()
        }

        override fun onFailure(message: String?) {
            ToastUtil.showInfo(
                this@ActNfcReader,
                getString(R.string.NFC_ERRO_LEITURA),
                R.drawable.ic_selsaren
            )
        }
    }

    private fun readNFCSerial(intent: Intent, callback: NFCStatusCallback) {
        val tag: Tag? = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(
                NfcAdapter.EXTRA_TAG,
                Tag::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
        }

        // A missing tag shows the read error and the reader stays open for another tag.
        if (tag == null || tag.id == null) {
            // The same NDEF error text is used for a missing tag.
            callback.onFailure(getString(R.string.NFC_ERRO_PARAMETRO_NDEF_MESSAGE))
            return
        }


        // Each ID byte becomes two uppercase hex digits. For the bytes 04 A1, big endian is "04A1"
        // (1185) and little endian is "A104" (41220).
        val bigEndianUID = tag?.id?.joinToString(separator = "") { String.format("%02X", it) }
        val littleEndianUID = tag?.id?.reversedArray()
            ?.joinToString(separator = "") { String.format("%02X", it) }

        // Convertendo para número decimal
        val bigEndianDecimal = hexToDecimal(bigEndianUID)
        val littleEndianDecimal = hexToDecimal(littleEndianUID)

        // Convertendo para printf com 10 dígitos e ajustando alinhamento
        val bigEndianFormatted = String.format("%010d", bigEndianDecimal)
        // Decimals are zero-padded to 10 digits, giving "1185@41220@0000001185@0000041220" for the
        // example above. A -1 result is formatted as "-000000001".
        val littleEndianFormatted = String.format("%010d", littleEndianDecimal)

        val concatenatedIDs = "$bigEndianDecimal@$littleEndianDecimal@$bigEndianFormatted@$littleEndianFormatted"

        callback.onSuccess(concatenatedIDs)
    }

    /**
     * Hex strings beyond the signed Long range, such as 16 digits starting at 8 or more than 16
     * digits, throw inside toLong and give -1.
     */
    fun hexToDecimal(hex: String?): Long {
        return if (hex.isNullOrEmpty()) {
            -1 // Retorna -1 se o valor Hex for nulo ou vazio
        } else {
            try {
                hex.toLong(16)
            } catch (e: NumberFormatException) {
                -1 // Retorna -1 em caso de erro ao converter Hex para Decimal
            }
        }
    }

    /**
     * Turns each pair of hex digits into one character, so "4142" gives "AB". The input must have
     * an even length or substring goes past the end.
     */
    fun hexToString(hex: String?): String {
        return if (hex.isNullOrEmpty()) {
            "-"
        } else {
            val result = StringBuilder()
            for (i in 0 until hex.length step 2) {
                val str = hex.substring(i, i + 2)
                val decimal = str.toInt(16)
                val character = decimal.toChar()
                result.append(character)
            }
            result.toString()
        }
    }

    private fun readNFCMsg(intent: Intent, callback: NFCStatusCallback) {
        val ndefMessages = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableArrayExtra(
                NfcAdapter.EXTRA_NDEF_MESSAGES,
                NdefMessage::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
                ?.mapNotNull { it as? NdefMessage }
                ?.toTypedArray()
        }

        if (ndefMessages == null) {
            callback.onFailure(getString(R.string.NFC_ERRO_PARAMETRO_NDEF_MESSAGE))
            return
        }

        // Any exception from readNdefText, such as a message with no records or an empty payload,
        // is caught here and passed to onFailure with its message.
        val msgs = mutableListOf<NdefMessage>()
        try {
            for (i in ndefMessages.indices) {
                msgs.add(i, ndefMessages[i])
            }
            val msg = readNdefText(msgs.toTypedArray())
            callback.onSuccess(msg)
        } catch (e: Exception) {
            callback.onFailure(e.message)
        }
    }

    private fun readNdefText(msgs: Array<NdefMessage>): String {
        // No messages gives an empty string, and that is still reported as a success.
        if (msgs.isEmpty()) return ""
        // Only the first record of the first message is read. Bit 7 of the NDEF Text status byte
        // selects the encoding: clear means UTF-8, set means UTF-16.
        val encoding = if ((msgs[0].records[0].payload[0].toInt() and 128.toByte()
                .toInt()) == 0
        ) "UTF-8"
        else "UTF-16"

        val payload = msgs[0].records[0].payload
        // The language code length is taken from the first status byte masked with 0x3F. For a
        // status byte of 0x02, the text starts at offset 3.
        val languageSize =
            (payload[0].toInt() and 0x3F.toByte().toInt()).toByte()

        // The text length is everything after the status byte and the language code. For the
        // payload bytes 02 'e' 'n' 'H' 'i' of size 5, the text is the 2 characters "Hi".
        return String(
            payload, languageSize + 1, payload.size - languageSize - 1,
            charset(encoding)
        )
    }
}
