package lantazo.passport.photomaker.utils;

/**
 * The string values are the stored or passed keys, so changing one orphans data saved under the
 * old value.
 */
public class Constant {
    public final static String sSESSION_ID                           = "sSESSION_ID";
    public final static String sUSER_TOKEN                           = "sUSER_TOKEN";
    public final static String sUSER_ID                              = "sUSER_ID";
    public final static String sLOGIN_INFO                           = "sLOGIN_INFO";
    public final static String sIS_TERMS_OF_ACCEPT                   = "sIS_TERMS_OF_ACCEPT";
    public final static String sUSER_LATITUDE                        = "sUSER_LATITUDE";
    public final static String sUSER_LONGITUDE                       = "sUSER_LONGITUDE";

    /*-----Broadcast Receiver Constant-----*/
    public final static String  brFINISH_ACTIVITY                    = "brFINISH_ACTIVITY";
    /**
     * Extras keys; the sender and the receiver must both use the same constant.
     */
    public final static String  bSIZE_ITEM_CLASS                     = "bSIZE_ITEM_CLASS";                   // size item class
    public final static String  bMY_CREATION_ITEM_CLASS              = "bMY_CREATION_ITEM_CLASS";            // my creation item class
    public final static String  bIMAGE_URI                           = "bIMAGE_URI";                         // image URI


    /*-----Intent Request Code-----*/
    public final static int oarREQ_CODE_CAMERA_CAPTURE               = 0x22C;                                // Start Activity For Result for Camera Capture
    /**
     * Codes 0x22B to 0x22F (555 to 559) must stay distinct, as results are told apart only by
     * code.
     */
    public final static int oarREQ_CODE_GALLERY_SELECTION            = 0x22D;                                // Start Activity For Result for Gallery Selection
    public final static int oarREQ_CODE_IMAGE_DETAILS_ACTIVITY       = 0x22F;                                // Start Activity For Result for Image Details Activity
    public final static int oarREQ_CODE_MANUAL_STORE_PERMISSION      = 0x22E;                                // Start Activity For Result for manual storage permission
    public final static int oarREQ_CODE_SETTING                      = 0x22B;                                // Start Activity For Result for Settings

    //Permission Constant
    public final static int orprREQUEST_PERMISSION                   = 0x232A;                               //Request for permission
    /**
     * 0x232A and 0x232B are 9002 and 9003; permission request codes must fit in 16 bits.
     */
    public final static int orprREQUEST_GPS                          = 0x232B;                               //Request for GPS

    public final static String SAVE_FILE_PATH                        = "saveFilePath";
    public final static String SAVE_FILE_NAME                        = "saveFileName";

    public static String JPG                                         = ".jpg";
    public static String ZIP                                         = ".zip";
    /**
     * In Utils.getSizeSelectionArrayList, the last pixel pair of each size is inches times 96,
     * e.g. 4 x 6 gives 384 x 576.
     */
    public static int pixelAccordingToInch                           = 96;
    public static String STORAGE_FOLDER_NAME                         = "DigitalPassportPhotoMaker";
    public static String STORAGE_SINGLE_PORTION_FOLDER_NAME          = "DigitalPassportPhotoMakerCache";
    public static String STORAGE_ZIP_FOLDER_NAME                     = "DigitalPassportPhotoMakerZipFiles";
    public static String SINGLE_PORTION                              = "single_portion";

}
