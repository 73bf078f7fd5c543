package com.miletro.EarthworksAssistant.Utility;

/**
 * Represents the build variant of the application
 * Provides methods that can validate which OEM the application is currently built as for various purposes
 */

public final class ApplicationVariant
{
    /**
     * True only when the OEM code belongs to the variant this build reports. With the flags below,
     * only "tml" passes, in any case. Null never passes.
     */
    public static boolean validateOem(String oem)
    {
        return (isTrimbleOemCode(oem) && isTrimbleVariant()) || (isCatOemCode(oem) && isCatVariant());
    }

    public static boolean isCatOemCode(String oem)
    {
        return "cat".equalsIgnoreCase(oem);
    }

    public static boolean isTrimbleOemCode(String oem)
    {
        return "tml".equalsIgnoreCase(oem);
    }

    public static boolean isCatVariant()
    {
        return false;
    }

    public static boolean isTrimbleVariant()
    {
        return true;
    }
}
