/*
 * Maps site addresses to drawable icons for tiles. A built-in table and the current skin's
 * bookmark icons are loaded into one host map when the class initializes. iconResFor then reduces
 * an address step by step, first as the exact string, then as a bare host, then as parent domains,
 * and returns the first hit or the default icon. The adapter calls it with each tile's url.
 */
package ru.velralin.browser.ui.mainpage;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;

import ru.velralin.browser.ui.themes.SkinManager;
import ru.velralin.sibnet_browser.R;

public final class SiteIcons {
    /**
     * Keys are matched as exact strings, so keys holding a full URL can only hit the first,
     * unmodified lookup in iconResFor. Several hosts share one drawable, and a repeated key keeps
     * its last entry.
     */
    public static final SiteIcon[] siteIcons = {
        new SiteIcon("aliexpress.com", R.drawable.img_top50_aliexpress),
        new SiteIcon("amazon.com", R.drawable.img_top50_amazon),
        new SiteIcon("apple.com", R.drawable.img_top50_applecom),
        new SiteIcon("auto.ru", R.drawable.img_top50_autoru),
        new SiteIcon("avito.ru", R.drawable.img_top50_avito),
        new SiteIcon("blogspot.ru", R.drawable.img_top50_blogspot),
        new SiteIcon("dribbble.com", R.drawable.img_top50_dribbble),
        new SiteIcon("drom.ru", R.drawable.img_top50_drom),
        new SiteIcon("ebay.com", R.drawable.img_top50_ebay),
        new SiteIcon("echo.msk.ru", R.drawable.img_top50_echomskru),
        new SiteIcon("facebook.com", R.drawable.img_top50_facebook),
        new SiteIcon("fotostrana.ru", R.drawable.img_top50_fotostrana),
        new SiteIcon("gazeta.ru", R.drawable.img_top50_gazetaru),
        new SiteIcon("gismeteo.ru", R.drawable.img_top50_gismeteo),
        new SiteIcon("google.com", R.drawable.img_top50_google),
        new SiteIcon("google.ru", R.drawable.img_top50_google),
        new SiteIcon("habrahabr.ru", R.drawable.img_top50_habrahabr),
        new SiteIcon("hh.ru", R.drawable.img_top50_hh),
        new SiteIcon("instagram.com", R.drawable.img_top50_instagram),
        new SiteIcon("kinogo.net", R.drawable.img_top50_kinogonet),
        new SiteIcon("kinopoisk.ru", R.drawable.img_top50_kinopoisk),
        new SiteIcon("lenta.ru", R.drawable.img_top50_lenta),
        new SiteIcon("linkedin.com", R.drawable.img_top50_linkedin),
        new SiteIcon("liveinternet.ru", R.drawable.img_top50_liveinternet),
        new SiteIcon("livejournal.com", R.drawable.img_top50_livejournal),
        new SiteIcon("mail.ru", R.drawable.img_top50_mail),
        new SiteIcon("microsoft.com", R.drawable.img_top50_microsoftcom),
        new SiteIcon("mts.ru", R.drawable.img_top50_mts),
        new SiteIcon("narod.ru", R.drawable.img_top50_narodru),
        new SiteIcon("odnoklassniki.ru", R.drawable.img_top50_odnoklassniki),
        new SiteIcon("ok.ru", R.drawable.img_top50_ok),
        new SiteIcon("ozon.ru", R.drawable.img_top50_ozon),
        new SiteIcon("pinterest.com", R.drawable.img_top50_pinterest),
        new SiteIcon("pr-cy.ru", R.drawable.img_top50_pr_cyru),
        new SiteIcon("rambler.ru", R.drawable.img_top50_rambler),
        new SiteIcon("rbc.ru", R.drawable.img_top50_rbk),
        new SiteIcon("ria.ru", R.drawable.img_top50_ria),
        new SiteIcon("rutor.org", R.drawable.img_top50_rutor),
        new SiteIcon("sape.ru", R.drawable.img_top50_sape),
        new SiteIcon("sberbank.ru", R.drawable.img_top50_sberbank),
        new SiteIcon("searchengines.guru", R.drawable.img_top50_searchenginesguru),
        new SiteIcon("twitter.com", R.drawable.img_top50_twitter),
        new SiteIcon("ucoz.ru", R.drawable.img_top50_ucoz),
        new SiteIcon("ulmart.ru", R.drawable.img_top50_ulmart),
        new SiteIcon("vesti.ru", R.drawable.img_top50_vestiru),
        new SiteIcon("vk.com", R.drawable.img_top50_vk),
        new SiteIcon("vk.me", R.drawable.img_top50_vkme),
        new SiteIcon("webmoney.ru", R.drawable.img_top50_webmoney),
        new SiteIcon("wikipedia.org", R.drawable.img_top50_wiki),
        new SiteIcon("yahoo.com", R.drawable.img_top50_yahoo),
        new SiteIcon("yandex.ru", R.drawable.img_top50_yandex),
        new SiteIcon("yaplakal.com", R.drawable.img_top50_yaplakalcom),
        new SiteIcon("youtube.com", R.drawable.img_top50_youtube),
        new SiteIcon("afisha.velralin.ru", R.drawable.img_top50_sputnik_afisha),
        new SiteIcon("finance.velralin.ru", R.drawable.img_top50_sputnik_finance),
        new SiteIcon("med.velralin.ru", R.drawable.img_top50_sputnik_health),
        new SiteIcon("maps.velralin.ru", R.drawable.img_top50_sputnik_maps),
        new SiteIcon("dom.velralin.ru", R.drawable.img_top50_sputnik_moydom),
        new SiteIcon("news.velralin.ru", R.drawable.img_top50_sputnik_news),
        new SiteIcon("pics.velralin.ru", R.drawable.img_top50_sputnik_pictures),
        new SiteIcon("pogoda.velralin.ru", R.drawable.img_top50_sputnik_pogoda),
        new SiteIcon("velralin.ru", R.drawable.img_tile_sputnik),
        new SiteIcon("tv.velralin.ru", R.drawable.img_top50_sputnik_tv),
        new SiteIcon("ru.velralin.ru", R.drawable.img_top50_sputnik_udobstvo),
        new SiteIcon("video.velralin.ru", R.drawable.img_top50_sputnik_video),
        new SiteIcon("share.pluso.ru", R.drawable.img_top50_share_pluso),
        new SiteIcon("go.mail.ru", R.drawable.img_top50_poisk_mail),
        new SiteIcon("otvet.mail.ru", R.drawable.img_top50_otvet_mail),
        new SiteIcon("my.mail.ru", R.drawable.img_top50_my_mail),
        new SiteIcon("smi2.ru; smi2.net", R.drawable.img_top50_smi2),
        new SiteIcon("kp.ru", R.drawable.img_top50_kp),
        new SiteIcon("ngs.ru", R.drawable.img_top50_ngs),
        new SiteIcon("lady.mail.ru", R.drawable.img_top50_lady_mail),
        new SiteIcon("job.ru", R.drawable.img_top50_job),
        new SiteIcon("pogoda.mail.ru", R.drawable.img_top50_pogoda_mail),
        new SiteIcon("wildberries.ru", R.drawable.img_top50_wb),
        new SiteIcon("tnt-online.ru", R.drawable.img_top50_tnt),
        new SiteIcon("rg.ru", R.drawable.img_top50_rg),
        new SiteIcon("tass.ru", R.drawable.img_top50_tass),
        new SiteIcon("rugion.ru", R.drawable.img_top50_rugion),
        new SiteIcon("rutube.ru", R.drawable.img_top50_rutube),
        new SiteIcon("woman.ru", R.drawable.img_top50_woman),
        new SiteIcon("irr.ru", R.drawable.img_top50_irr),
        new SiteIcon("babyblog.ru", R.drawable.img_top50_babyblog),
        new SiteIcon("pikabu.ru", R.drawable.img_top50_pikabu),
        new SiteIcon("mk.ru", R.drawable.img_top50_mk),
        new SiteIcon("adme.ru", R.drawable.img_top50_adme),
        new SiteIcon("aif.ru", R.drawable.img_top50_aif),
        new SiteIcon("e1.ru", R.drawable.img_top50_e1),
        new SiteIcon("afisha.ru", R.drawable.img_top50_afisha),
        new SiteIcon("gov.ru", R.drawable.img_top50_gerb),
        new SiteIcon("ombudsmanrf.org", R.drawable.img_top50_gerb),
        new SiteIcon("cikrf.ru", R.drawable.img_top50_gerb),
        new SiteIcon("kremlin.ru", R.drawable.img_top50_gerb),
        new SiteIcon("government.ru", R.drawable.img_top50_gerb),
        new SiteIcon("rt.ru", R.drawable.img_top50_rostelec),
        new SiteIcon("rostelecom.ru", R.drawable.img_top50_rostelec),
        new SiteIcon("crowspace.com", R.drawable.img_top50_crowspace),
        new SiteIcon("crowspace.ru", R.drawable.img_top50_crowspace),
        new SiteIcon("funfatal.ru", R.drawable.img_top50_funfatal),
        new SiteIcon("the-village.ru", R.drawable.img_top50_thevillage),
        new SiteIcon("xn--d1abbgf6aiiy.xn--p1ai", R.drawable.img_top50_gerb),
        new SiteIcon("президент.рф", R.drawable.img_top50_gerb),
        new SiteIcon("https://play.google.com/store/apps/details?id=ru.velralin.myhome", R.drawable.img_tile_myhouse),
        new SiteIcon("https://play.google.com/store/apps/details?id=ru.velralin.health", R.drawable.img_tile_medicine),
        new SiteIcon("https://play.google.com/store/apps/details?id=ru.rostel", R.drawable.img_tile_gosuslugi),
        new SiteIcon("gosuslugi.ru", R.drawable.img_tile_gosuslugi),
    };

    /**
     * Built once and only read afterwards, by iconResFor.
     */
    private static HashMap<String, Integer> iconsByHost;

    static {
        // Runs once, when the class is first used; later changes to the public array or to the
        // skin do not reach the map.
        iconsByHost = new HashMap<>(141, 0.75f);

        for (SiteIcon siteIcon : siteIcons)
            iconsByHost.put(siteIcon.host, siteIcon.iconRes);

        // The local array shadows the field. Skin entries are put after the built-in ones, so a
        // skin host replaces a built-in icon with the same key.
        SiteIcon[] siteIcons = SkinManager.getCurrent().getSkinAssets().getBookmarksArray();

        // A skin with no array leaves only the built-in icons.
        if (siteIcons != null) {
            for (SiteIcon siteIcon : siteIcons) {
                iconsByHost.put(siteIcon.host, siteIcon.iconRes);
            }
        }
    }

    // Возвращает иконку сайта по host. Если сайт не найден - возвращает иконку по-умолчанию
    @DrawableRes
    public static int iconResFor(@Nullable String host) {
        // Covers null as well as the empty string.
        if (TextUtils.isEmpty(host))
            return R.drawable.img_mainpage_default;

        // The raw argument is tried first, which is how keys holding full URLs are found.
        Integer icon = iconsByHost.get(host);

        if (icon != null)
            return icon;

        // Only one lowercase scheme is removed, and matching is case-sensitive throughout, so an
        // uppercase address falls through to later steps or the default.
        if (host.startsWith("http://"))
            host = host.substring(7);
        else if (host.startsWith("https://"))
            host = host.substring(8);

        if (host.startsWith("www."))
            host = host.substring(4);
        else if (host.startsWith("www2."))
            host = host.substring(5);
        else if (host.startsWith("www3."))
            host = host.substring(5);

        // Cuts off the path; a slash at index 0 is left alone, so the whole string stays as the
        // key.
        int end = host.indexOf('/');

        if (end > 0)
            host = host.substring(0, end);

        icon = iconsByHost.get(host);

        if (icon != null)
            return icon;

        // Counts labels: "news.velralin.ru" has 2 dots, so 3 labels.
        int length = host.length();
        int parts = 0;

        for (int i = 0; i < length; i++) {
            if (host.charAt(i) == '.')
                parts++;
        }

        parts++;

        // Each pass drops the leftmost label and the loop stops at two labels, so a bare top-level
        // domain is never tried: m.news.site.ru has 4 labels and tries news.site.ru, then site.ru,
        // while site.ru alone tries nothing more.
        for (int i = 0; i < parts - 2; i++) {
            int dot = host.indexOf('.');

            String startHost;

            if (dot < 0)
                startHost = "";
            else
                startHost = host.substring(dot + 1);

            Integer subhostIcon = iconsByHost.get(startHost);

            if (subhostIcon != null)
                return subhostIcon;

            // The next pass strips one more label from the shortened host.
            host = startHost;
        }

        // Nothing matched at any step.
        return R.drawable.img_mainpage_default;
    }

}
