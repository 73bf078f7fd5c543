package com.miletro.EarthworksAssistant.Utility;

import android.content.Context;

import com.miletro.darkshadows.R;

public class TranslationUtil {

    /*
    * Utility to translate category which is stored as english strings in json file
    * and need to be translated to end users defined language settings
    */
    public static String getTranslatedCategory(Context context, String category){
        // Matches the exact, case-sensitive English text. Any other value is returned unchanged,
        // and a null category throws NullPointerException.
        if (category.equals("Operator's Manual")){
            category = context.getString(R.string.Title_OperatorsManual);
        } else if (category.equals("Video Tutorials")){
            category = context.getString(R.string.Title_VideoTutorials);
        }
        return category;
    }

    /*
    * Utility to translate machine type which is stored as english strings in json file
    * and need to be translated to end users defined language settings
    */
    public static String getTranslatedMachineName(Context context, String machineName){
        // Same rule: only these five exact English names are translated. Anything else, including
        // different casing, passes through as is.
        if (machineName.equals("Excavator")){
            machineName = context.getString(R.string.MachineType_Label_Excavator);
        } else if (machineName.equals("Dozer")){
            machineName = context.getString(R.string.MachineType_Label_Dozer);
        } else if (machineName.equals("Grader")){
            machineName = context.getString(R.string.MachineType_Label_Grader);
        } else if (machineName.equals("Compact Loader")){
            machineName = context.getString(R.string.MachineType_Label_CompactLoader);
        } else if (machineName.equals("Compactor")){
            machineName = context.getString(R.string.MachineType_Label_Compactor);
        }
        return machineName;
    }
}
