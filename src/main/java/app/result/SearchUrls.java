/*
 * Builds shop search URL templates and a search engine host from the device's country. Each host
 * lookup reads the country code from the current configuration locale and maps it through a
 * switch, falling back to a default host for any country without a case. getSearchUrl picks a
 * template by shop id, inserting a country host only for the first two shop ids, and leaves a %s
 * placeholder for the caller to fill.
 */
package app.result;

import android.app.Activity;
import android.content.Context;

import app.search.BarcodeConstants;

public abstract class SearchUrls {

    /**
     * Locale.getCountry gives an upper-case region code, so the cases match only that form; a
     * locale without a region, or any code not listed, falls through to the default host.
     */
    private static String amazonHost(Context context) {
        // Uses the configuration's single locale field, so only the primary locale decides the
        // host.
        String country = context.getResources().getConfiguration().locale.getCountry();
        switch (country) {
            case "DE": {
                return "www.amazon.de";
            }

            case "CA": {
                return "www.amazon.ca";
            }

            case "GB": {
                return "www.amazon.co.uk";
            }

            case "FR": {
                return "www.amazon.fr";
            }

            case "IT": {
                return "www.amazon.it";
            }

            case "AU": {
                return "www.amazon.com.au";
            }

            case "JP": {
                return "www.amazon.co.jp";
            }

            case "IN": {
                return "www.amazon.in";
            }

            case "CN": {
                return "www.amazon.cn";
            }

            case "AE": {
                return "www.amazon.ae";
            }

            case "ES": {
                return "www.amazon.es";
            }

            case "NL": {
                return "www.amazon.nl";
            }

            case "MX": {
                return "www.amazon.com.mx";
            }

            case "BR": {
                return "www.amazon.com.br";
            }

            case "SG": {
                return "www.amazon.sg";
            }

            case "TR": {
                return "www.amazon.com.tr";
            }

            // Any unlisted country, for example PL in this switch, gets this default host.
            default:
                return "www.amazon.com";

        }
    }

    /**
     * Same lookup as the first host switch but with its own set of countries: PL has a case here,
     * while JP, IN, AE, MX, BR and TR do not and get the default.
     */
    private static String ebayHost(Context context) {
        String country = context.getResources().getConfiguration().locale.getCountry();
        switch (country) {
            case "DE": {
                return "www.ebay.de";
            }

            case "CA": {
                return "www.ebay.ca";
            }

            case "GB": {
                return "www.ebay.co.uk";
            }

            case "FR": {
                return "www.ebay.fr";
            }

            case "IT": {
                return "www.ebay.it";
            }

            case "AU": {
                return "www.ebay.com.au";
            }

            case "CN": {
                return "www.ebay.com.cn";
            }

            case "PL": {
                return "www.ebay.pl";
            }

            case "ES": {
                return "www.ebay.es";
            }

            case "NL": {
                return "www.ebay.nl";
            }

            case "SG": {
                return "www.ebay.com.sg";
            }

            default:
                return "www.ebay.com";

        }
    }

    /**
     * Public, unlike the two shop lookups, and it covers the widest set of countries, including
     * RU, UA and KR, which both shop lookups send to their defaults.
     */
    public static String getGoogleHost(Context context) {
        String country = context.getResources().getConfiguration().locale.getCountry();
        switch (country) {
            case "CA": {
                return "www.google.ca";
            }

            case "RU": {
                return "www.google.ru";
            }

            case "UA": {
                return "www.google.com.ua";
            }

            case "DE": {
                return "www.google.de";
            }

            case "FR": {
                return "www.google.fr";
            }

            case "PT": {
                return "www.google.pt";
            }

            case "GB": {
                return "www.google.co.uk";
            }

            case "IN": {
                return "www.google.co.in";
            }

            case "ES": {
                return "www.google.es";
            }

            case "AU": {
                return "www.google.com.au";
            }

            case "BR": {
                return "www.google.com.br";
            }

            case "CN": {
                return "www.google.cn";
            }

            case "JP": {
                return "www.google.co.jp";
            }

            case "KR": {
                return "www.google.co.kr";
            }

            case "TR": {
                return "www.google.com.tr";
            }

            case "IT": {
                return "www.google.it";
            }

            case "NL": {
                return "www.google.nl";
            }

            case "MX": {
                return "www.google.com.mx";
            }

            case "ID": {
                return "www.google.co.id";
            }

            case "SG": {
                return "www.google.com.sg";
            }

            case "PL": {
                return "www.google.pl";
            }

            case "GR": {
                return "www.google.gr";
            }

            case "AE": {
                return "www.google.ae";
            }

            case "BG": {
                return "www.google.bg";
            }

            default:
                return "www.google.com";

        }
    }

    public static String getSearchUrl(Activity activity, int idType) {

        String url;

        if (idType == BarcodeConstants.SHOP_AMAZON) {
            url = "https://" + amazonHost(activity.getApplicationContext()) + "/s?k=%s";
        } else if (idType == BarcodeConstants.SHOP_EBAY) {
            url = "https://" + ebayHost(activity.getApplicationContext()) + "/sch/i.html?_nkw=%s";
        } else if (idType == BarcodeConstants.SHOP_FLIPKART) {
            url = "https://www.flipkart.com/search?q=%s";
        } else if (idType == BarcodeConstants.SHOP_OTTO) {
            url = "https://www.otto.de/suche/%s";
        } else if (idType == BarcodeConstants.SHOP_OZON) {
            url = "https://www.ozon.ru/search/?from_global=true&text=%s";
        } else if (idType == BarcodeConstants.SHOP_RAKUTEN) {
            url = "https://search.corp.rakuten.ne.jp/ja_all/search.x?q=%s";
        } else if (idType == BarcodeConstants.SHOP_TESCO) {
            url = "https://www.tesco.com/groceries/en-GB/search?query=%s";
        } else if (idType == BarcodeConstants.SHOP_TAOBAO) {
            url = "https://s.taobao.com/search?q=%s";
        } else if (idType == BarcodeConstants.SHOP_WOOLWORTHS) {
            url = "https://www.woolworths.com.au/shop/search/zeroresult?searchTerm=%s";
        } else if (idType == BarcodeConstants.SHOP_WALMART) {
            url = "https://www.walmart.com/search/?query=%s";
        } else if (idType == BarcodeConstants.SHOP_MERCADOLIVRE) {
            url = "https://lista.mercadolivre.com.br/%s";
        } else {
            // An unknown id yields an empty string rather than null, so any URL formatted from it
            // is empty too.
            url = "";
        }

        return url;
    }

}
