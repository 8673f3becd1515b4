/*
 * Reads a large-data transfer reply into a BleLargeDataTransferResult. The reply starts with a
 * three-byte header of result, data type and file format version, followed by a voice block when
 * the type is 1 or a system-language block when it is 2.
 */
package om.example.hxjblinklibrary.parser;

import com.example.hxjblinklibrary.blinkble.entity.reslut.BleLargeDataTransferResult;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import om.example.hxjblinklibrary.data.RfTransferResult;

/**
 * Parser for large data (voice / language) transfer results.
 */
public class LargeDataParser {

    /**
     * Parse large data transfer result.
     *
     * @param rfResult the raw RF transfer result
     * @return parsed BleLargeDataTransferResult
     */
    public static BleLargeDataTransferResult parseLargeData(RfTransferResult rfResult) {
        BleLargeDataTransferResult result = new BleLargeDataTransferResult();
        // A reply shorter than 3 bytes returns an empty result. Any other data type, or a body too
        // short for its type, keeps only the header fields.
        if (rfResult.getLength() >= 3) {
            Integer dataResult = rfResult.getIntValue(17, 0);
            result.setDataResult(dataResult);
            Integer dataType = rfResult.getIntValue(17, 1);
            result.setDataType(dataType);
            Integer fileFormatVersion = rfResult.getIntValue(17, 2);
            result.setFileFormatVersion(fileFormatVersion);
            if (result.getDataType() == 1) {
                // A voice body needs 25 bytes: voice type at offset 3, supported types at 4,
                // version at 8, then the chip type as ASCII in bytes 9 to 24.
                if (rfResult.getLength() >= 25) {
                    Integer voiceType = rfResult.getIntValue(17, 3);
                    result.setVoiceType(voiceType);
                    int supportedVoiceType = rfResult.getIntValue(20, 4);
                    result.setSupportedVoiceType(supportedVoiceType);
                    Integer voiceVersion = rfResult.getIntValue(17, 8);
                    result.setVoiceVersion(voiceVersion);
                    RfTransferResult voiceChipTypeSub = new RfTransferResult(Arrays.copyOfRange(rfResult.value, 9, 25));
                    // All 16 chip-type bytes are decoded as they are, so any padding bytes remain
                    // in the string.
                    String voiceChipType = new String(voiceChipTypeSub.value, StandardCharsets.US_ASCII);
                    result.setVoiceChipType(voiceChipType);
                }
            } else if (result.getDataType() == 2) {
                // A language body needs 9 bytes, with fields at offsets 3, 4 and 8 as in the voice
                // layout, but no chip type.
                if (rfResult.getLength() >= 9) {
                    Integer systemLanguage = rfResult.getIntValue(17, 3);
                    result.setSystemLanguage(systemLanguage);
                    int supportedSystemLanguage = rfResult.getIntValue(20, 4);
                    result.setSupportedSystemLanguage(supportedSystemLanguage);
                    Integer systemLanguageVersion = rfResult.getIntValue(17, 8);
                    result.setSystemLanguageVersion(systemLanguageVersion);
                }
            }
        }
        return result;
    }
}
