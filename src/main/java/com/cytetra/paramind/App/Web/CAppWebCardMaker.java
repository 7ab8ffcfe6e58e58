/*
 * Fills a card template by plain text substitution of fixed $ placeholders, either blanking all
 * ten or taking each value from a CAppWebCardModel.
 */
package com.cytetra.paramind.App.Web;

/*Handy/static methods specific to a single function - generate web card*/
public class CAppWebCardMaker {

    /*Init default argument: clear every placeholder of the card definition*/
    public static String setInitDefaultCardArgument(String strCardDef) {
        // Each replace removes every occurrence, so a template with $TimeTip twice loses both.
        String strCustomCard = strCardDef;

        strCustomCard = strCustomCard.replace("$Sitebar", "");
        strCustomCard = strCustomCard.replace("$SectionTitle", "");
        strCustomCard = strCustomCard.replace("$SectionContentTip", "");
        strCustomCard = strCustomCard.replace("$SectionContentDetails", "");
        strCustomCard = strCustomCard.replace("$IncludedKeyword", "");

        strCustomCard = strCustomCard.replace("$ExcludedKeyword", "");
        strCustomCard = strCustomCard.replace("$OrigialUrlTip", "");
        strCustomCard = strCustomCard.replace("$OrigialUrlString", "");
        strCustomCard = strCustomCard.replace("$TimeTip", "");
        strCustomCard = strCustomCard.replace("$TimeCreated", "");

        return strCustomCard;
    }

    public static String setCustomCardArgument(String strCardDef, CAppWebCardModel webCardModel) {
        if(null==webCardModel) {
            // A null model gives null rather than the template.
            return null;
        }
        String strCustomCard = strCardDef;

        // Values go in without html escaping, and a null field makes replace throw. For example,
        // <h2>$SectionTitle</h2> with sectionTitle Intro becomes <h2>Intro</h2>. Each step works
        // on the previous result, so a value holding a later placeholder gets replaced as well.
        strCustomCard = strCustomCard.replace("$Sitebar", webCardModel.sitebar);
        strCustomCard = strCustomCard.replace("$SectionTitle", webCardModel.sectionTitle);
        strCustomCard = strCustomCard.replace("$SectionContentTip", webCardModel.sectionContentTip);
        strCustomCard = strCustomCard.replace("$SectionContentDetails", webCardModel.sectionContentDetails);
        strCustomCard = strCustomCard.replace("$IncludedKeyword", webCardModel.includedKeyword);

        strCustomCard = strCustomCard.replace("$ExcludedKeyword", webCardModel.excludedKeyword);
        strCustomCard = strCustomCard.replace("$OrigialUrlTip", webCardModel.origialUrlTip);
        strCustomCard = strCustomCard.replace("$OrigialUrlString", webCardModel.origialUrl);
        strCustomCard = strCustomCard.replace("$TimeTip", webCardModel.timeTip);
        strCustomCard = strCustomCard.replace("$TimeCreated", webCardModel.timeCreated);

        return strCustomCard;
    }

    public static String setCustomSearchFsiArgumentV1(String strCardDef, CAppWebCardModel webCardModel) {
        if(null==webCardModel) {
            return null;
        }
        String strCustomCard = strCardDef;

        // Only these three placeholders are filled; any other placeholder in the template stays as
        // literal text.
        strCustomCard = strCustomCard.replace("$SectionTitle", webCardModel.sectionTitle);
        strCustomCard = strCustomCard.replace("$SectionContentDetails", webCardModel.sectionContentDetails);
        strCustomCard = strCustomCard.replace("$IncludedKeyword", webCardModel.includedKeyword);

        return strCustomCard;
    }
}
