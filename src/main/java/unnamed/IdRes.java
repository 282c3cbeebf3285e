/*
 * Holds a flat table of public static int identifiers that other code reads by field name. The
 * first part declares plain integer literals whose field names end in the same digits as their
 * values; the later part copies values from R.id, grouped under short headings. The class has no
 * methods, and no field refers to another, so every value is set once during class initialization,
 * top to bottom. Because no field is final, any code can reassign one, and readers then see
 * whatever was last stored rather than the initializer.
 */
package unnamed;

/**
 * Declared final so it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, but an instance carries no state because every field is static. The first
 * access to any field, such as IdRes.circle, triggers class initialization, which runs every
 * initializer below in declaration order before the read completes.
 */
public final class IdRes {
    /**
     * The field name is the prefix resourceId followed by the decimal value it starts with, so
     * resourceId2131296352 holds 2131296352. That match holds only at initialization: the field is
     * not final, so an assignment elsewhere would leave the name showing the old number. When
     * adding an entry, keep the suffix and the literal identical so that a text search for the
     * number finds both the declaration and every use by name.
     */
    public static int resourceId2131296352 = 2131296352;

    /**
     * Declaration order is not numeric order. The literals run in rows of twelve: this row climbs
     * from 2131296352 through 2131296438 and 2131296581 to 2131297449. The next row starts again
     * near the bottom of the range with 2131296353, one above this row's first value. Inserting a
     * new entry therefore needs no particular position, since nothing reads these fields by index
     * or order.
     */
    public static int resourceId2131296438 = 2131296438;

    /**
     * None of these fields is final, so none is a constant expression in the Java sense. A field
     * from this table cannot appear as a case label in a switch statement or as an annotation
     * element value; compare it with if and == instead, or copy it into a local before branching
     * on it.
     */
    public static int resourceId2131296581 = 2131296581;

    public static int resourceId2131296662 = 2131296662;

    /**
     * Because the field is not a compile-time constant, a caller's compiled code does not inline
     * 2131296763. Each read loads the field at run time, so editing an initializer here changes
     * what callers see after IdRes is rebuilt, even if the callers themselves are not recompiled.
     */
    public static int resourceId2131296763 = 2131296763;

    /**
     * The initial values are visible to every thread, because class initialization completes
     * before any thread can read a static field of the class. A later reassignment does not carry
     * that guarantee, since the field is neither final nor volatile and nothing here synchronizes
     * access.
     */
    public static int resourceId2131296866 = 2131296866;

    public static int resourceId2131296983 = 2131296983;

    public static int resourceId2131297073 = 2131297073;

    public static int resourceId2131297231 = 2131297231;

    public static int resourceId2131297322 = 2131297322;

    public static int resourceId2131297383 = 2131297383;

    public static int resourceId2131297449 = 2131297449;

    /**
     * Second row of twelve. Each value sits just above the one in the same position of the first
     * row: 2131296353 follows 2131296352, 2131296441 follows 2131296438, and 2131297450 follows
     * 2131297449. Reading down a column gives rising values in these early rows, while reading
     * along a row jumps by tens or hundreds.
     */
    public static int resourceId2131296353 = 2131296353;

    public static int resourceId2131296441 = 2131296441;

    public static int resourceId2131296582 = 2131296582;

    public static int resourceId2131296668 = 2131296668;

    public static int resourceId2131296768 = 2131296768;

    public static int resourceId2131296867 = 2131296867;

    public static int resourceId2131296984 = 2131296984;

    public static int resourceId2131297074 = 2131297074;

    public static int resourceId2131297232 = 2131297232;

    public static int resourceId2131297323 = 2131297323;

    public static int resourceId2131297384 = 2131297384;

    public static int resourceId2131297450 = 2131297450;

    /**
     * Values are not contiguous. This row begins at 2131296355, and no field in the file holds
     * 2131296354, so code that derives a number by adding one to an existing identifier can land
     * on a value with no matching field here.
     */
    public static int resourceId2131296355 = 2131296355;

    public static int resourceId2131296442 = 2131296442;

    public static int resourceId2131296583 = 2131296583;

    public static int resourceId2131296670 = 2131296670;

    public static int resourceId2131296771 = 2131296771;

    public static int resourceId2131296868 = 2131296868;

    public static int resourceId2131296985 = 2131296985;

    public static int resourceId2131297075 = 2131297075;

    public static int resourceId2131297233 = 2131297233;

    public static int resourceId2131297325 = 2131297325;

    public static int resourceId2131297385 = 2131297385;

    public static int resourceId2131297451 = 2131297451;

    public static int resourceId2131296359 = 2131296359;

    public static int resourceId2131296446 = 2131296446;

    public static int resourceId2131296584 = 2131296584;

    public static int resourceId2131296671 = 2131296671;

    public static int resourceId2131296778 = 2131296778;

    public static int resourceId2131296869 = 2131296869;

    public static int resourceId2131296998 = 2131296998;

    public static int resourceId2131297078 = 2131297078;

    public static int resourceId2131297234 = 2131297234;

    public static int resourceId2131297326 = 2131297326;

    public static int resourceId2131297386 = 2131297386;

    public static int resourceId2131297452 = 2131297452;

    /**
     * To find the field for a given number, search for its digits. Because name and value share
     * them, one search shows the declaration and every use written by field name. Uses written as
     * a bare literal would also match.
     */
    public static int resourceId2131296360 = 2131296360;

    public static int resourceId2131296448 = 2131296448;

    public static int resourceId2131296585 = 2131296585;

    public static int resourceId2131296684 = 2131296684;

    public static int resourceId2131296779 = 2131296779;

    public static int resourceId2131296870 = 2131296870;

    public static int resourceId2131296999 = 2131296999;

    public static int resourceId2131297079 = 2131297079;

    public static int resourceId2131297235 = 2131297235;

    public static int resourceId2131297327 = 2131297327;

    public static int resourceId2131297387 = 2131297387;

    public static int resourceId2131297453 = 2131297453;

    public static int resourceId2131296361 = 2131296361;

    public static int resourceId2131296450 = 2131296450;

    public static int resourceId2131296586 = 2131296586;

    public static int resourceId2131296694 = 2131296694;

    public static int resourceId2131296781 = 2131296781;

    public static int resourceId2131296874 = 2131296874;

    public static int resourceId2131297000 = 2131297000;

    public static int resourceId2131297080 = 2131297080;

    public static int resourceId2131297236 = 2131297236;

    public static int resourceId2131297329 = 2131297329;

    public static int resourceId2131297388 = 2131297388;

    public static int resourceId2131297454 = 2131297454;

    public static int resourceId2131296362 = 2131296362;

    public static int resourceId2131296451 = 2131296451;

    public static int resourceId2131296587 = 2131296587;

    public static int resourceId2131296697 = 2131296697;

    public static int resourceId2131296783 = 2131296783;

    public static int resourceId2131296875 = 2131296875;

    public static int resourceId2131297001 = 2131297001;

    public static int resourceId2131297081 = 2131297081;

    public static int resourceId2131297237 = 2131297237;

    public static int resourceId2131297330 = 2131297330;

    public static int resourceId2131297389 = 2131297389;

    public static int resourceId2131297455 = 2131297455;

    public static int resourceId2131296363 = 2131296363;

    public static int resourceId2131296452 = 2131296452;

    public static int resourceId2131296588 = 2131296588;

    public static int resourceId2131296698 = 2131296698;

    public static int resourceId2131296784 = 2131296784;

    public static int resourceId2131296876 = 2131296876;

    public static int resourceId2131297002 = 2131297002;

    public static int resourceId2131297085 = 2131297085;

    public static int resourceId2131297238 = 2131297238;

    public static int resourceId2131297331 = 2131297331;

    public static int resourceId2131297390 = 2131297390;

    public static int resourceId2131297456 = 2131297456;

    public static int resourceId2131296364 = 2131296364;

    public static int resourceId2131296461 = 2131296461;

    public static int resourceId2131296589 = 2131296589;

    public static int resourceId2131296705 = 2131296705;

    public static int resourceId2131296785 = 2131296785;

    public static int resourceId2131296877 = 2131296877;

    public static int resourceId2131297003 = 2131297003;

    public static int resourceId2131297086 = 2131297086;

    public static int resourceId2131297239 = 2131297239;

    public static int resourceId2131297333 = 2131297333;

    public static int resourceId2131297391 = 2131297391;

    public static int resourceId2131297457 = 2131297457;

    public static int resourceId2131296366 = 2131296366;

    public static int resourceId2131296462 = 2131296462;

    public static int resourceId2131296591 = 2131296591;

    public static int resourceId2131296706 = 2131296706;

    public static int resourceId2131296788 = 2131296788;

    public static int resourceId2131296879 = 2131296879;

    public static int resourceId2131297007 = 2131297007;

    public static int resourceId2131297087 = 2131297087;

    public static int resourceId2131297240 = 2131297240;

    public static int resourceId2131297334 = 2131297334;

    public static int resourceId2131297392 = 2131297392;

    public static int resourceId2131297458 = 2131297458;

    /**
     * Steps between neighbours in a column vary. In the first column, 2131296366 is followed by
     * 2131296372, a step of six, and the next step, to 2131296373, is one. Arithmetic on
     * neighbouring identifiers cannot be used to move from one field to the next.
     */
    public static int resourceId2131296372 = 2131296372;

    public static int resourceId2131296467 = 2131296467;

    public static int resourceId2131296592 = 2131296592;

    public static int resourceId2131296707 = 2131296707;

    public static int resourceId2131296790 = 2131296790;

    public static int resourceId2131296880 = 2131296880;

    public static int resourceId2131297013 = 2131297013;

    public static int resourceId2131297088 = 2131297088;

    public static int resourceId2131297241 = 2131297241;

    public static int resourceId2131297336 = 2131297336;

    public static int resourceId2131297393 = 2131297393;

    public static int resourceId2131297459 = 2131297459;

    public static int resourceId2131296373 = 2131296373;

    public static int resourceId2131296468 = 2131296468;

    public static int resourceId2131296593 = 2131296593;

    public static int resourceId2131296711 = 2131296711;

    public static int resourceId2131296791 = 2131296791;

    public static int resourceId2131296881 = 2131296881;

    public static int resourceId2131297014 = 2131297014;

    public static int resourceId2131297089 = 2131297089;

    public static int resourceId2131297264 = 2131297264;

    public static int resourceId2131297338 = 2131297338;

    public static int resourceId2131297394 = 2131297394;

    public static int resourceId2131297460 = 2131297460;

    public static int resourceId2131296374 = 2131296374;

    public static int resourceId2131296469 = 2131296469;

    public static int resourceId2131296594 = 2131296594;

    public static int resourceId2131296712 = 2131296712;

    public static int resourceId2131296792 = 2131296792;

    public static int resourceId2131296882 = 2131296882;

    public static int resourceId2131297015 = 2131297015;

    public static int resourceId2131297090 = 2131297090;

    public static int resourceId2131297277 = 2131297277;

    public static int resourceId2131297340 = 2131297340;

    public static int resourceId2131297395 = 2131297395;

    public static int resourceId2131297461 = 2131297461;

    public static int resourceId2131296377 = 2131296377;

    public static int resourceId2131296471 = 2131296471;

    public static int resourceId2131296595 = 2131296595;

    public static int resourceId2131296714 = 2131296714;

    public static int resourceId2131296793 = 2131296793;

    public static int resourceId2131296884 = 2131296884;

    public static int resourceId2131297016 = 2131297016;

    public static int resourceId2131297091 = 2131297091;

    public static int resourceId2131297278 = 2131297278;

    public static int resourceId2131297341 = 2131297341;

    public static int resourceId2131297396 = 2131297396;

    public static int resourceId2131297462 = 2131297462;

    public static int resourceId2131296378 = 2131296378;

    public static int resourceId2131296478 = 2131296478;

    public static int resourceId2131296596 = 2131296596;

    public static int resourceId2131296717 = 2131296717;

    public static int resourceId2131296794 = 2131296794;

    public static int resourceId2131296885 = 2131296885;

    public static int resourceId2131297017 = 2131297017;

    public static int resourceId2131297092 = 2131297092;

    public static int resourceId2131297279 = 2131297279;

    public static int resourceId2131297342 = 2131297342;

    public static int resourceId2131297400 = 2131297400;

    public static int resourceId2131297463 = 2131297463;

    public static int resourceId2131296383 = 2131296383;

    public static int resourceId2131296479 = 2131296479;

    public static int resourceId2131296597 = 2131296597;

    public static int resourceId2131296718 = 2131296718;

    public static int resourceId2131296795 = 2131296795;

    public static int resourceId2131296886 = 2131296886;

    public static int resourceId2131297022 = 2131297022;

    public static int resourceId2131297097 = 2131297097;

    public static int resourceId2131297280 = 2131297280;

    public static int resourceId2131297343 = 2131297343;

    public static int resourceId2131297401 = 2131297401;

    public static int resourceId2131297464 = 2131297464;

    public static int resourceId2131296394 = 2131296394;

    public static int resourceId2131296480 = 2131296480;

    public static int resourceId2131296598 = 2131296598;

    public static int resourceId2131296719 = 2131296719;

    public static int resourceId2131296796 = 2131296796;

    public static int resourceId2131296887 = 2131296887;

    public static int resourceId2131297023 = 2131297023;

    public static int resourceId2131297131 = 2131297131;

    public static int resourceId2131297281 = 2131297281;

    public static int resourceId2131297347 = 2131297347;

    public static int resourceId2131297408 = 2131297408;

    public static int resourceId2131297465 = 2131297465;

    public static int resourceId2131296395 = 2131296395;

    public static int resourceId2131296483 = 2131296483;

    public static int resourceId2131296599 = 2131296599;

    public static int resourceId2131296720 = 2131296720;

    public static int resourceId2131296797 = 2131296797;

    public static int resourceId2131296888 = 2131296888;

    public static int resourceId2131297024 = 2131297024;

    public static int resourceId2131297132 = 2131297132;

    public static int resourceId2131297282 = 2131297282;

    public static int resourceId2131297348 = 2131297348;

    public static int resourceId2131297409 = 2131297409;

    public static int resourceId2131297471 = 2131297471;

    public static int resourceId2131296396 = 2131296396;

    public static int resourceId2131296484 = 2131296484;

    public static int resourceId2131296600 = 2131296600;

    public static int resourceId2131296721 = 2131296721;

    public static int resourceId2131296799 = 2131296799;

    public static int resourceId2131296889 = 2131296889;

    public static int resourceId2131297025 = 2131297025;

    public static int resourceId2131297133 = 2131297133;

    public static int resourceId2131297285 = 2131297285;

    public static int resourceId2131297349 = 2131297349;

    public static int resourceId2131297410 = 2131297410;

    public static int resourceId2131297474 = 2131297474;

    public static int resourceId2131296397 = 2131296397;

    public static int resourceId2131296485 = 2131296485;

    public static int resourceId2131296601 = 2131296601;

    public static int resourceId2131296722 = 2131296722;

    public static int resourceId2131296800 = 2131296800;

    public static int resourceId2131296890 = 2131296890;

    public static int resourceId2131297028 = 2131297028;

    public static int resourceId2131297134 = 2131297134;

    public static int resourceId2131297286 = 2131297286;

    public static int resourceId2131297350 = 2131297350;

    public static int resourceId2131297411 = 2131297411;

    public static int resourceId2131297475 = 2131297475;

    public static int resourceId2131296398 = 2131296398;

    public static int resourceId2131296488 = 2131296488;

    public static int resourceId2131296602 = 2131296602;

    public static int resourceId2131296723 = 2131296723;

    public static int resourceId2131296801 = 2131296801;

    public static int resourceId2131296891 = 2131296891;

    public static int resourceId2131297029 = 2131297029;

    public static int resourceId2131297135 = 2131297135;

    public static int resourceId2131297287 = 2131297287;

    public static int resourceId2131297351 = 2131297351;

    public static int resourceId2131297412 = 2131297412;

    public static int resourceId2131297476 = 2131297476;

    public static int resourceId2131296399 = 2131296399;

    public static int resourceId2131296492 = 2131296492;

    public static int resourceId2131296603 = 2131296603;

    public static int resourceId2131296725 = 2131296725;

    public static int resourceId2131296802 = 2131296802;

    public static int resourceId2131296892 = 2131296892;

    public static int resourceId2131297030 = 2131297030;

    public static int resourceId2131297136 = 2131297136;

    public static int resourceId2131297288 = 2131297288;

    public static int resourceId2131297352 = 2131297352;

    public static int resourceId2131297413 = 2131297413;

    public static int resourceId2131297477 = 2131297477;

    public static int resourceId2131296400 = 2131296400;

    public static int resourceId2131296496 = 2131296496;

    public static int resourceId2131296604 = 2131296604;

    public static int resourceId2131296726 = 2131296726;

    public static int resourceId2131296803 = 2131296803;

    public static int resourceId2131296893 = 2131296893;

    public static int resourceId2131297032 = 2131297032;

    public static int resourceId2131297138 = 2131297138;

    public static int resourceId2131297289 = 2131297289;

    public static int resourceId2131297353 = 2131297353;

    public static int resourceId2131297414 = 2131297414;

    public static int resourceId2131297478 = 2131297478;

    public static int resourceId2131296402 = 2131296402;

    public static int resourceId2131296497 = 2131296497;

    public static int resourceId2131296605 = 2131296605;

    public static int resourceId2131296727 = 2131296727;

    public static int resourceId2131296804 = 2131296804;

    public static int resourceId2131296894 = 2131296894;

    public static int resourceId2131297037 = 2131297037;

    public static int resourceId2131297156 = 2131297156;

    public static int resourceId2131297290 = 2131297290;

    public static int resourceId2131297354 = 2131297354;

    public static int resourceId2131297415 = 2131297415;

    public static int resourceId2131297479 = 2131297479;

    public static int resourceId2131296408 = 2131296408;

    public static int resourceId2131296506 = 2131296506;

    public static int resourceId2131296606 = 2131296606;

    public static int resourceId2131296728 = 2131296728;

    public static int resourceId2131296805 = 2131296805;

    public static int resourceId2131296895 = 2131296895;

    public static int resourceId2131297038 = 2131297038;

    public static int resourceId2131297157 = 2131297157;

    public static int resourceId2131297291 = 2131297291;

    public static int resourceId2131297355 = 2131297355;

    public static int resourceId2131297416 = 2131297416;

    public static int resourceId2131297480 = 2131297480;

    public static int resourceId2131296409 = 2131296409;

    public static int resourceId2131296514 = 2131296514;

    public static int resourceId2131296607 = 2131296607;

    public static int resourceId2131296729 = 2131296729;

    public static int resourceId2131296806 = 2131296806;

    public static int resourceId2131296896 = 2131296896;

    public static int resourceId2131297039 = 2131297039;

    public static int resourceId2131297158 = 2131297158;

    public static int resourceId2131297293 = 2131297293;

    public static int resourceId2131297356 = 2131297356;

    public static int resourceId2131297417 = 2131297417;

    public static int resourceId2131297482 = 2131297482;

    /**
     * First row with thirteen values. The extra value, 2131296308, is the smallest literal in the
     * table and sits at the front. The other twelve continue the previous row's columns shifted
     * one place to the right: 2131296410 here follows 2131296409, which headed the first column of
     * the row above.
     */
    public static int resourceId2131296308 = 2131296308;

    public static int resourceId2131296410 = 2131296410;

    public static int resourceId2131296520 = 2131296520;

    public static int resourceId2131296608 = 2131296608;

    public static int resourceId2131296730 = 2131296730;

    public static int resourceId2131296808 = 2131296808;

    public static int resourceId2131296897 = 2131296897;

    public static int resourceId2131297040 = 2131297040;

    public static int resourceId2131297159 = 2131297159;

    public static int resourceId2131297294 = 2131297294;

    public static int resourceId2131297357 = 2131297357;

    public static int resourceId2131297418 = 2131297418;

    public static int resourceId2131297484 = 2131297484;

    public static int resourceId2131296310 = 2131296310;

    public static int resourceId2131296411 = 2131296411;

    public static int resourceId2131296521 = 2131296521;

    public static int resourceId2131296609 = 2131296609;

    public static int resourceId2131296731 = 2131296731;

    public static int resourceId2131296810 = 2131296810;

    public static int resourceId2131296898 = 2131296898;

    public static int resourceId2131297041 = 2131297041;

    public static int resourceId2131297160 = 2131297160;

    public static int resourceId2131297295 = 2131297295;

    public static int resourceId2131297358 = 2131297358;

    public static int resourceId2131297419 = 2131297419;

    public static int resourceId2131297486 = 2131297486;

    public static int resourceId2131296311 = 2131296311;

    public static int resourceId2131296412 = 2131296412;

    public static int resourceId2131296522 = 2131296522;

    public static int resourceId2131296610 = 2131296610;

    public static int resourceId2131296732 = 2131296732;

    public static int resourceId2131296811 = 2131296811;

    public static int resourceId2131296899 = 2131296899;

    public static int resourceId2131297048 = 2131297048;

    public static int resourceId2131297161 = 2131297161;

    public static int resourceId2131297296 = 2131297296;

    public static int resourceId2131297359 = 2131297359;

    public static int resourceId2131297420 = 2131297420;

    /**
     * Largest literal in the table. In signed 32-bit int arithmetic, Integer.MAX_VALUE is
     * 2147483647, which is only 16186153 above this value. Adding more than that to any identifier
     * here wraps to a negative number, so offsets or sums of identifiers should be computed in
     * long if they can grow that large.
     */
    public static int resourceId2131297494 = 2131297494;

    public static int resourceId2131296312 = 2131296312;

    public static int resourceId2131296413 = 2131296413;

    public static int resourceId2131296523 = 2131296523;

    public static int resourceId2131296611 = 2131296611;

    public static int resourceId2131296733 = 2131296733;

    public static int resourceId2131296812 = 2131296812;

    public static int resourceId2131296900 = 2131296900;

    public static int resourceId2131297049 = 2131297049;

    public static int resourceId2131297162 = 2131297162;

    public static int resourceId2131297297 = 2131297297;

    public static int resourceId2131297360 = 2131297360;

    public static int resourceId2131297422 = 2131297422;

    /**
     * Rows return to twelve values here, beginning with 2131296320. The previous row ends at
     * 2131297422, and this row ends at 2131297423, so the column pattern resumes without the
     * thirteenth position used in the three rows before.
     */
    public static int resourceId2131296320 = 2131296320;

    public static int resourceId2131296414 = 2131296414;

    public static int resourceId2131296524 = 2131296524;

    public static int resourceId2131296612 = 2131296612;

    public static int resourceId2131296734 = 2131296734;

    public static int resourceId2131296813 = 2131296813;

    public static int resourceId2131296901 = 2131296901;

    public static int resourceId2131297050 = 2131297050;

    public static int resourceId2131297165 = 2131297165;

    public static int resourceId2131297298 = 2131297298;

    public static int resourceId2131297361 = 2131297361;

    public static int resourceId2131297423 = 2131297423;

    public static int resourceId2131296321 = 2131296321;

    public static int resourceId2131296415 = 2131296415;

    public static int resourceId2131296526 = 2131296526;

    public static int resourceId2131296613 = 2131296613;

    public static int resourceId2131296735 = 2131296735;

    public static int resourceId2131296815 = 2131296815;

    public static int resourceId2131296902 = 2131296902;

    public static int resourceId2131297052 = 2131297052;

    public static int resourceId2131297166 = 2131297166;

    public static int resourceId2131297299 = 2131297299;

    public static int resourceId2131297362 = 2131297362;

    public static int resourceId2131297424 = 2131297424;

    public static int resourceId2131296325 = 2131296325;

    public static int resourceId2131296416 = 2131296416;

    public static int resourceId2131296528 = 2131296528;

    public static int resourceId2131296614 = 2131296614;

    public static int resourceId2131296736 = 2131296736;

    public static int resourceId2131296816 = 2131296816;

    public static int resourceId2131296903 = 2131296903;

    public static int resourceId2131297053 = 2131297053;

    public static int resourceId2131297167 = 2131297167;

    public static int resourceId2131297300 = 2131297300;

    public static int resourceId2131297363 = 2131297363;

    public static int resourceId2131297425 = 2131297425;

    public static int resourceId2131296326 = 2131296326;

    public static int resourceId2131296417 = 2131296417;

    public static int resourceId2131296529 = 2131296529;

    public static int resourceId2131296615 = 2131296615;

    public static int resourceId2131296737 = 2131296737;

    public static int resourceId2131296817 = 2131296817;

    public static int resourceId2131296904 = 2131296904;

    public static int resourceId2131297054 = 2131297054;

    public static int resourceId2131297168 = 2131297168;

    public static int resourceId2131297301 = 2131297301;

    public static int resourceId2131297364 = 2131297364;

    public static int resourceId2131297426 = 2131297426;

    public static int resourceId2131296327 = 2131296327;

    public static int resourceId2131296418 = 2131296418;

    public static int resourceId2131296530 = 2131296530;

    public static int resourceId2131296616 = 2131296616;

    public static int resourceId2131296738 = 2131296738;

    public static int resourceId2131296818 = 2131296818;

    public static int resourceId2131296905 = 2131296905;

    public static int resourceId2131297055 = 2131297055;

    public static int resourceId2131297170 = 2131297170;

    public static int resourceId2131297302 = 2131297302;

    public static int resourceId2131297365 = 2131297365;

    public static int resourceId2131297427 = 2131297427;

    public static int resourceId2131296328 = 2131296328;

    public static int resourceId2131296419 = 2131296419;

    public static int resourceId2131296552 = 2131296552;

    public static int resourceId2131296617 = 2131296617;

    public static int resourceId2131296740 = 2131296740;

    public static int resourceId2131296820 = 2131296820;

    public static int resourceId2131296907 = 2131296907;

    public static int resourceId2131297056 = 2131297056;

    public static int resourceId2131297173 = 2131297173;

    public static int resourceId2131297303 = 2131297303;

    public static int resourceId2131297366 = 2131297366;

    public static int resourceId2131297428 = 2131297428;

    public static int resourceId2131296329 = 2131296329;

    public static int resourceId2131296420 = 2131296420;

    public static int resourceId2131296559 = 2131296559;

    public static int resourceId2131296618 = 2131296618;

    public static int resourceId2131296741 = 2131296741;

    public static int resourceId2131296821 = 2131296821;

    public static int resourceId2131296917 = 2131296917;

    public static int resourceId2131297057 = 2131297057;

    public static int resourceId2131297174 = 2131297174;

    public static int resourceId2131297304 = 2131297304;

    public static int resourceId2131297367 = 2131297367;

    public static int resourceId2131297429 = 2131297429;

    public static int resourceId2131296330 = 2131296330;

    public static int resourceId2131296421 = 2131296421;

    public static int resourceId2131296560 = 2131296560;

    public static int resourceId2131296619 = 2131296619;

    public static int resourceId2131296742 = 2131296742;

    public static int resourceId2131296822 = 2131296822;

    public static int resourceId2131296942 = 2131296942;

    public static int resourceId2131297058 = 2131297058;

    public static int resourceId2131297175 = 2131297175;

    public static int resourceId2131297305 = 2131297305;

    public static int resourceId2131297368 = 2131297368;

    public static int resourceId2131297431 = 2131297431;

    public static int resourceId2131296331 = 2131296331;

    public static int resourceId2131296422 = 2131296422;

    public static int resourceId2131296561 = 2131296561;

    public static int resourceId2131296620 = 2131296620;

    public static int resourceId2131296743 = 2131296743;

    public static int resourceId2131296823 = 2131296823;

    public static int resourceId2131296953 = 2131296953;

    public static int resourceId2131297059 = 2131297059;

    public static int resourceId2131297176 = 2131297176;

    public static int resourceId2131297306 = 2131297306;

    public static int resourceId2131297369 = 2131297369;

    public static int resourceId2131297433 = 2131297433;

    public static int resourceId2131296333 = 2131296333;

    public static int resourceId2131296423 = 2131296423;

    public static int resourceId2131296562 = 2131296562;

    public static int resourceId2131296624 = 2131296624;

    public static int resourceId2131296744 = 2131296744;

    public static int resourceId2131296824 = 2131296824;

    public static int resourceId2131296955 = 2131296955;

    public static int resourceId2131297060 = 2131297060;

    public static int resourceId2131297177 = 2131297177;

    public static int resourceId2131297307 = 2131297307;

    public static int resourceId2131297370 = 2131297370;

    public static int resourceId2131297434 = 2131297434;

    public static int resourceId2131296335 = 2131296335;

    public static int resourceId2131296424 = 2131296424;

    public static int resourceId2131296563 = 2131296563;

    public static int resourceId2131296629 = 2131296629;

    public static int resourceId2131296745 = 2131296745;

    public static int resourceId2131296825 = 2131296825;

    public static int resourceId2131296957 = 2131296957;

    public static int resourceId2131297061 = 2131297061;

    public static int resourceId2131297194 = 2131297194;

    public static int resourceId2131297308 = 2131297308;

    public static int resourceId2131297371 = 2131297371;

    public static int resourceId2131297435 = 2131297435;

    public static int resourceId2131296341 = 2131296341;

    public static int resourceId2131296425 = 2131296425;

    public static int resourceId2131296564 = 2131296564;

    public static int resourceId2131296631 = 2131296631;

    public static int resourceId2131296746 = 2131296746;

    public static int resourceId2131296827 = 2131296827;

    public static int resourceId2131296959 = 2131296959;

    public static int resourceId2131297062 = 2131297062;

    public static int resourceId2131297197 = 2131297197;

    public static int resourceId2131297310 = 2131297310;

    public static int resourceId2131297372 = 2131297372;

    public static int resourceId2131297436 = 2131297436;

    public static int resourceId2131296342 = 2131296342;

    public static int resourceId2131296426 = 2131296426;

    public static int resourceId2131296565 = 2131296565;

    public static int resourceId2131296633 = 2131296633;

    public static int resourceId2131296747 = 2131296747;

    public static int resourceId2131296828 = 2131296828;

    public static int resourceId2131296960 = 2131296960;

    public static int resourceId2131297063 = 2131297063;

    public static int resourceId2131297204 = 2131297204;

    public static int resourceId2131297311 = 2131297311;

    public static int resourceId2131297373 = 2131297373;

    public static int resourceId2131297437 = 2131297437;

    public static int resourceId2131296343 = 2131296343;

    public static int resourceId2131296427 = 2131296427;

    public static int resourceId2131296572 = 2131296572;

    public static int resourceId2131296634 = 2131296634;

    public static int resourceId2131296749 = 2131296749;

    public static int resourceId2131296829 = 2131296829;

    public static int resourceId2131296961 = 2131296961;

    public static int resourceId2131297064 = 2131297064;

    public static int resourceId2131297205 = 2131297205;

    public static int resourceId2131297312 = 2131297312;

    public static int resourceId2131297374 = 2131297374;

    public static int resourceId2131297438 = 2131297438;

    public static int resourceId2131296344 = 2131296344;

    public static int resourceId2131296428 = 2131296428;

    public static int resourceId2131296573 = 2131296573;

    public static int resourceId2131296635 = 2131296635;

    public static int resourceId2131296750 = 2131296750;

    public static int resourceId2131296830 = 2131296830;

    public static int resourceId2131296962 = 2131296962;

    public static int resourceId2131297065 = 2131297065;

    public static int resourceId2131297207 = 2131297207;

    public static int resourceId2131297313 = 2131297313;

    public static int resourceId2131297375 = 2131297375;

    public static int resourceId2131297439 = 2131297439;

    public static int resourceId2131296345 = 2131296345;

    public static int resourceId2131296429 = 2131296429;

    public static int resourceId2131296574 = 2131296574;

    public static int resourceId2131296636 = 2131296636;

    public static int resourceId2131296751 = 2131296751;

    public static int resourceId2131296831 = 2131296831;

    public static int resourceId2131296964 = 2131296964;

    public static int resourceId2131297066 = 2131297066;

    public static int resourceId2131297222 = 2131297222;

    public static int resourceId2131297314 = 2131297314;

    public static int resourceId2131297376 = 2131297376;

    public static int resourceId2131297441 = 2131297441;

    public static int resourceId2131296346 = 2131296346;

    public static int resourceId2131296430 = 2131296430;

    public static int resourceId2131296575 = 2131296575;

    public static int resourceId2131296637 = 2131296637;

    public static int resourceId2131296752 = 2131296752;

    public static int resourceId2131296833 = 2131296833;

    public static int resourceId2131296977 = 2131296977;

    public static int resourceId2131297067 = 2131297067;

    public static int resourceId2131297224 = 2131297224;

    public static int resourceId2131297315 = 2131297315;

    public static int resourceId2131297377 = 2131297377;

    public static int resourceId2131297442 = 2131297442;

    public static int resourceId2131296347 = 2131296347;

    public static int resourceId2131296432 = 2131296432;

    public static int resourceId2131296576 = 2131296576;

    public static int resourceId2131296651 = 2131296651;

    public static int resourceId2131296753 = 2131296753;

    public static int resourceId2131296834 = 2131296834;

    public static int resourceId2131296978 = 2131296978;

    public static int resourceId2131297068 = 2131297068;

    public static int resourceId2131297225 = 2131297225;

    public static int resourceId2131297316 = 2131297316;

    public static int resourceId2131297378 = 2131297378;

    public static int resourceId2131297443 = 2131297443;

    public static int resourceId2131296348 = 2131296348;

    public static int resourceId2131296433 = 2131296433;

    public static int resourceId2131296577 = 2131296577;

    public static int resourceId2131296653 = 2131296653;

    public static int resourceId2131296754 = 2131296754;

    public static int resourceId2131296835 = 2131296835;

    public static int resourceId2131296979 = 2131296979;

    public static int resourceId2131297069 = 2131297069;

    public static int resourceId2131297226 = 2131297226;

    public static int resourceId2131297317 = 2131297317;

    public static int resourceId2131297379 = 2131297379;

    public static int resourceId2131297444 = 2131297444;

    public static int resourceId2131296349 = 2131296349;

    public static int resourceId2131296435 = 2131296435;

    public static int resourceId2131296578 = 2131296578;

    public static int resourceId2131296654 = 2131296654;

    public static int resourceId2131296756 = 2131296756;

    public static int resourceId2131296836 = 2131296836;

    public static int resourceId2131296980 = 2131296980;

    public static int resourceId2131297070 = 2131297070;

    public static int resourceId2131297227 = 2131297227;

    public static int resourceId2131297319 = 2131297319;

    public static int resourceId2131297380 = 2131297380;

    public static int resourceId2131297445 = 2131297445;

    public static int resourceId2131296350 = 2131296350;

    public static int resourceId2131296436 = 2131296436;

    public static int resourceId2131296579 = 2131296579;

    public static int resourceId2131296660 = 2131296660;

    public static int resourceId2131296757 = 2131296757;

    public static int resourceId2131296837 = 2131296837;

    public static int resourceId2131296981 = 2131296981;

    public static int resourceId2131297071 = 2131297071;

    public static int resourceId2131297229 = 2131297229;

    public static int resourceId2131297320 = 2131297320;

    public static int resourceId2131297381 = 2131297381;

    public static int resourceId2131297446 = 2131297446;

    public static int resourceId2131296351 = 2131296351;

    public static int resourceId2131296437 = 2131296437;

    public static int resourceId2131296580 = 2131296580;

    public static int resourceId2131296661 = 2131296661;

    public static int resourceId2131296758 = 2131296758;

    public static int resourceId2131296838 = 2131296838;

    public static int resourceId2131296982 = 2131296982;

    public static int resourceId2131297072 = 2131297072;

    public static int resourceId2131297230 = 2131297230;

    public static int resourceId2131297321 = 2131297321;

    public static int resourceId2131297382 = 2131297382;

    /**
     * Last literal entry, 2131297448. It is not the largest value in the table, which again shows
     * that position in this list says nothing about numeric order. Every field after it takes its
     * value from R.id instead of a literal.
     */
    public static int resourceId2131297448 = 2131297448;

    /**
     * From here on, each field copies an R.id entry instead of holding a literal. The copy is made
     * once, when IdRes initializes, so IdRes.circle holds whatever R.id.circle held at that
     * moment. Assigning a new value to either field afterwards does not reach the other, because
     * an int is copied by value.
     */
    public static int circle = R.id.circle;
    /**
     * Java name and R.id name are identical for this group, so one search finds both. If the R.id
     * entry is renamed or removed, this initializer no longer compiles until the reference here is
     * updated to match.
     */
    public static int manual_content = R.id.manual_content;
    public static int manual_pdf_view = R.id.manual_pdf_view;
    public static int manual_toolbar = R.id.manual_toolbar;
    /**
     * Radio button and recycler view entries for the preference list. Each is a separate int with
     * no tie to its neighbours, so reordering these declarations changes nothing for readers.
     */
    public static int pref_list_item_radio_btn = R.id.pref_list_item_radio_btn;
    public static int pref_list_recycler_view = R.id.pref_list_recycler_view;
    public static int settings_item_list = R.id.settings_item_list;
    /**
     * The scale list group keeps the R.id name unchanged in Java, including the underscores. Code
     * that needs the container and the remove control separately must read both
     * pref_scalelist_remove and pref_scalelist_remove_container, since they copy two different
     * R.id entries.
     */
    public static int pref_scalelist_addnew = R.id.pref_scalelist_addnew;
    public static int pref_scalelist_edittext = R.id.pref_scalelist_edittext;
    public static int pref_scalelist_message_selected = R.id.pref_scalelist_message_selected;
    public static int pref_scalelist_remove = R.id.pref_scalelist_remove;
    public static int pref_scalelist_remove_container = R.id.pref_scalelist_remove_container;
    // device list
    public static int deviceCheckbox = R.id.device_checkbox;
    /**
     * From this heading on, the Java name is camelCase while the R.id name is snake_case. For
     * example, deviceConnectedIcon reads R.id.device_connected_icon. Searching for the Java name
     * will not find the resource entry; convert the name first.
     */
    public static int deviceConnectedIcon = R.id.device_connected_icon;
    public static int deviceErrorIcon = R.id.device_error_icon;
    public static int deviceName = R.id.device_name;
    public static int deviceProgress = R.id.device_progress;
    public static int deviceSensorIcon = R.id.device_sensor_icon;
    public static int deviceSettingsIcon = R.id.device_settings_icon;
    /**
     * The probe fields follow the same conversion: probeActivityIcon copies
     * R.id.probe_activity_icon, and probeRoot copies R.id.probe_root. Two fields must never copy
     * the same R.id entry by mistake, because nothing here checks that they differ.
     */
    public static int probeActivityIcon = R.id.probe_activity_icon;
    public static int probeCheckbox = R.id.probe_checkbox;
    public static int probeIcon = R.id.probe_icon;
    public static int probeRoot = R.id.probe_root;
    public static int probeTitle = R.id.probe_title;
    public static int separatorSubtitle = R.id.separator_subtitle;
    public static int separatorTitle = R.id.separator_title;
    /**
     * Generic names that read R.id.progress_view, R.id.empty_view and R.id.recycler_view. Because
     * these names are short, confirm the exact R.id entry before using one, since other groups
     * hold similar-looking fields.
     */
    public static int progressView = R.id.progress_view;
    public static int emptyView = R.id.empty_view;
    public static int recyclerView = R.id.recycler_view;
    /**
     * playButton and recordButton copy two distinct R.id entries. timeText and timerText differ by
     * a single letter and read R.id.time_text and R.id.timer_text respectively, so picking the
     * wrong one compiles without error.
     */
    public static int playButton = R.id.play_button;
    public static int recordButton = R.id.record_button;
    public static int timeText = R.id.time_text;
    public static int timerText = R.id.timer_text;
    /**
     * cardview_select_mag and cardview_select_md differ only in their suffix and copy two separate
     * R.id entries. The drawer fields that follow belong to a family spread across headings;
     * drawer_content and drawer_spacer appear later under another heading.
     */
    public static int cardview_select_mag = R.id.cardview_select_mag;
    public static int cardview_select_md = R.id.cardview_select_md;
    public static int drawer_probelist = R.id.drawer_probelist;
    public static int drawer_statusbar = R.id.drawer_statusbar;

    // evaluation
    public static int menuTargets = R.id.menuTargets;
    /**
     * Under this heading, several R.id entries are themselves camelCase, so menuMedia copies
     * R.id.menuMedia with no conversion. This differs from the device fields above, which convert
     * to snake_case, so the rule for deriving the resource name depends on the group.
     */
    public static int menuMedia = R.id.menuMedia;
    public static int menuMap = R.id.menuMap;
    public static int menuAnnotations = R.id.menuAnnotations;
    /**
     * itemIndex, itemValues and itemDragHandle copy R.id entries of the same camelCase names. As
     * with every field here, the value is fixed once at class initialization unless some other
     * code assigns to the field.
     */
    public static int itemIndex = R.id.itemIndex;
    public static int itemValues = R.id.itemValues;
    public static int itemDragHandle = R.id.itemDragHandle;
    /**
     * The contour group pairs a button with its related fields: addVertexButton, contourList and
     * contourPreview, then startPointButton with startPointText. Each copies an R.id entry spelled
     * exactly as the Java name.
     */
    public static int addVertexButton = R.id.addVertexButton;
    public static int contourList = R.id.contourList;
    public static int contourPreview = R.id.contourPreview;
    public static int startPointButton = R.id.startPointButton;
    public static int startPointText = R.id.startPointText;
    public static int drawer_content = R.id.drawer_content;
    /**
     * titleText copies R.id.titleText, while title_text, declared under the borehole heading,
     * copies R.id.title_text. These are two different fields reading two different R.id entries,
     * so they must not be merged or used in place of each other.
     */
    public static int titleText = R.id.titleText;
    public static int txt_name = R.id.txt_name;
    public static int spinner_nav_item = R.id.spinner_nav_item;
    public static int track_stats = R.id.track_stats;
    /**
     * The forecast_ fields each copy the R.id entry of the same name. forecast_unit and unit_label
     * are separate fields, as are forecast_label and last_label, so matching on a shared word
     * picks out more than one field.
     */
    public static int forecast_date = R.id.forecast_date;
    public static int forecast_count = R.id.forecast_count;
    public static int forecast_average = R.id.forecast_average;
    public static int unit_label = R.id.unit_label;
    public static int forecast_unit = R.id.forecast_unit;
    public static int forecast_from = R.id.forecast_from;
    public static int forecast_to = R.id.forecast_to;
    public static int forecast_mean = R.id.forecast_mean;
    public static int forecast_settled = R.id.forecast_settled;
    public static int forecast_sample = R.id.forecast_sample;
    public static int forecast_duration = R.id.forecast_duration;
    public static int forecast_angle = R.id.forecast_angle;
    public static int forecast_type = R.id.forecast_type;
    public static int field_stats = R.id.field_stats;
    public static int input_alt = R.id.input_alt;
    public static int input_averageAlt = R.id.input_averageAlt;
    public static int backup_label = R.id.backup_label;
    /**
     * fr_altp_at and to_altp_at have second copies, fr_altp_at2 and to_altp_at2, that read their
     * own R.id entries. The numeric suffix is part of the resource name, not an index, so no code
     * can reach the second field by computing from the first.
     */
    public static int fr_altp_at = R.id.fr_altp_at;
    public static int to_altp_at = R.id.to_altp_at;
    public static int forecast_label = R.id.forecast_label;
    public static int input_last = R.id.input_last;
    public static int input_averageLast = R.id.input_averageLast;
    /**
     * last_label and last_label2 are distinct fields copying distinct R.id entries. The same
     * applies to input_last versus input_averageLast, which mix snake_case and camelCase exactly
     * as the R.id names do.
     */
    public static int last_label = R.id.last_label;
    public static int fr_altp_at2 = R.id.fr_altp_at2;
    public static int to_altp_at2 = R.id.to_altp_at2;
    public static int last_label2 = R.id.last_label2;
    /**
     * The field panel group has four separately named entries: field_panel, field_combined_panel,
     * field_panel_separator and field_edit. field_action follows as a fifth. Each name must match
     * its R.id entry character for character.
     */
    public static int field_panel = R.id.field_panel;
    public static int field_combined_panel = R.id.field_combined_panel;
    public static int field_panel_separator = R.id.field_panel_separator;
    public static int field_edit = R.id.field_edit;
    public static int field_action = R.id.field_action;
    public static int insert_map = R.id.insert_map;
    public static int drawer_spacer = R.id.drawer_spacer;
    /**
     * hw_key_action_item_text stands alone here and copies the R.id entry of the same name. Like
     * every entry in this section, its initializer compiles only while that R.id entry exists.
     */
    public static int hw_key_action_item_text = R.id.hw_key_action_item_text;
    /**
     * The four af_spinner_ fields copy R.id entries ending in _tv, _iv, _arrow and _list. They
     * share a prefix, but each is a separate int.
     */
    public static int af_spinner_tv = R.id.af_spinner_tv;
    public static int af_spinner_iv = R.id.af_spinner_iv;
    public static int af_spinner_arrow = R.id.af_spinner_arrow;
    public static int af_spinner_list = R.id.af_spinner_list;
    public static int btn_locate = R.id.btn_locate;
    /**
     * dd_panel, dm_panel and dms_panel are three separate fields read from three R.id entries. The
     * names are used as they stand; nothing in this class links them to the coordinate fields that
     * follow.
     */
    public static int dd_panel = R.id.dd_panel;
    public static int dm_panel = R.id.dm_panel;
    public static int dms_panel = R.id.dms_panel;
    /**
     * The coordinate edit fields come in latitude and longitude pairs with matching suffixes, such
     * as et_decimal_lat with et_decimal_long. When adding or renaming one side of a pair, check
     * the other side too, since nothing here enforces the pairing.
     */
    public static int et_decimal_lat = R.id.et_decimal_lat;
    public static int et_decimal_long = R.id.et_decimal_long;
    /**
     * Two parallel naming sets exist: et_lat_degree, et_lat_mm and et_lat_ss, and separately
     * et_lat_dms_degree and et_lat_dms_mm. The dms set has no _ss field here, so code iterating
     * over both sets cannot assume they have the same members.
     */
    public static int et_lat_degree = R.id.et_lat_degree;
    public static int et_lat_dms_degree = R.id.et_lat_dms_degree;
    public static int et_lat_dms_mm = R.id.et_lat_dms_mm;
    public static int et_lat_mm = R.id.et_lat_mm;
    public static int et_lat_ss = R.id.et_lat_ss;
    /**
     * The longitude fields mirror the latitude ones exactly: et_long_degree, et_long_dms_degree,
     * et_long_dms_mm, et_long_mm and et_long_ss. A change to one list usually has a counterpart in
     * the other.
     */
    public static int et_long_degree = R.id.et_long_degree;
    public static int et_long_dms_degree = R.id.et_long_dms_degree;
    public static int et_long_dms_mm = R.id.et_long_dms_mm;
    public static int et_long_mm = R.id.et_long_mm;
    public static int et_long_ss = R.id.et_long_ss;
    public static int gps_progress = R.id.gps_progress;
    public static int spinner_entergpscoordinate_format = R.id.spinner_entergpscoordinate_format;
    public static int tv_status = R.id.tv_status;
    /**
     * Back to the camelCase-to-snake_case conversion: exportOptionItemIcon copies
     * R.id.export_option_item_icon, and exportOptionItemText copies R.id.export_option_item_text.
     */
    public static int exportOptionItemIcon = R.id.export_option_item_icon;
    public static int exportOptionItemText = R.id.export_option_item_text;
    /**
     * The remaining fields under this heading convert the same way, for example
     * targetDetailContainer from R.id.target_detail_container. A search for the Java name in
     * resource files finds nothing; search for the snake_case form instead.
     */
    public static int compensationSwitch = R.id.compensation_switch;
    public static int fieldView = R.id.field_view;
    public static int loadingView = R.id.loading_view;
    public static int scaleSpinner = R.id.scale_spinner;
    public static int switchContainer = R.id.switch_container;
    public static int targetDetailContainer = R.id.target_detail_container;

    // borehole
    public static int bh_md_angle_container = R.id.bh_md_angle_container;
    /**
     * bh_md_angle_container and bh_md_angle_ui keep their R.id names unchanged.
     * tv_bh_md_angle_value at the end of this group reads a third entry with the same middle part,
     * so all three need the same care when renaming.
     */
    public static int bh_md_angle_ui = R.id.bh_md_angle_ui;
    public static int bh_mg_clickable_wrapper = R.id.bh_mg_clickable_wrapper;
    /**
     * The borehole fields use snake_case in both Java and R.id. Several plain names here, such as
     * bottom_text, count_text and date_text, are generic enough to collide in meaning with fields
     * under other headings, so refer to each one by its exact name.
     */
    public static int borehole_height_text = R.id.borehole_height_text;
    public static int bottom_text = R.id.bottom_text;
    public static int clear_position_button = R.id.clear_position_button;
    public static int count_text = R.id.count_text;
    public static int date_text = R.id.date_text;
    public static int description_text = R.id.description_text;
    public static int edit_title_button = R.id.edit_title_button;
    public static int extent_text = R.id.extent_text;
    /**
     * height_offset_edit and height_offset_unit form an edit-and-unit pair. The same pattern
     * repeats for meter_x and meter_y further down; each half copies its own R.id entry.
     */
    public static int height_offset_edit = R.id.height_offset_edit;
    public static int height_offset_unit = R.id.height_offset_unit;
    public static int inclination_row = R.id.inclination_row;
    public static int inclination_text = R.id.inclination_text;
    /**
     * latitude_edit and longitude_edit are separate from the et_ coordinate fields above. They
     * read different R.id entries, so code that handles both layouts needs both sets of fields.
     */
    public static int latitude_edit = R.id.latitude_edit;
    public static int length_text = R.id.length_text;
    public static int load_ind_progress = R.id.load_ind_progress;
    public static int longitude_edit = R.id.longitude_edit;
    /**
     * meter_x_edit with meter_x_unit, and meter_y_edit with meter_y_unit, are two parallel pairs.
     * Keep their order and naming in step when editing, since nothing checks that each edit field
     * has a matching unit field.
     */
    public static int meter_x_edit = R.id.meter_x_edit;
    public static int meter_x_unit = R.id.meter_x_unit;
    public static int meter_y_edit = R.id.meter_y_edit;
    public static int meter_y_unit = R.id.meter_y_unit;
    public static int name_edit = R.id.name_edit;
    public static int navigate_button = R.id.navigate_button;
    public static int pick_position_button = R.id.pick_position_button;
    public static int plane_row = R.id.plane_row;
    public static int plane_text = R.id.plane_text;
    public static int section_text = R.id.section_text;
    public static int size_text = R.id.size_text;
    public static int status_bar_placeholder = R.id.status_bar_placeholder;
    /**
     * title_text copies R.id.title_text, which is a different entry from R.id.titleText used by
     * titleText under the evaluation heading. Either field compiles in place of the other, so
     * check which one the surrounding code needs.
     */
    public static int title_text = R.id.title_text;
    public static int top_text = R.id.top_text;
    public static int track_section = R.id.track_section;
    public static int track_spinner = R.id.track_spinner;
    /**
     * tv_bh_md_angle_value closes the borehole group and shares its middle part with
     * bh_md_angle_container and bh_md_angle_ui above.
     */
    public static int tv_bh_md_angle_value = R.id.tv_bh_md_angle_value;
    // needed by BoreholeMeasurementFragment
    public static int rec_stop_button = R.id.rec_stop_button;
}
