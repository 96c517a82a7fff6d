/*
 * Enumerates device makers, each paired with a lowercase manufacturer string and a ROM name.
 * GENERIC and OTHER cover devices without a specific entry.
 */
package app.push.rom;

public enum RomType {

    XIAOMI ("xiaomi","miui"),
    REDMI ("redmi","redmi"),
    MEIZU ("meizu","flyme"),
    HUAWEI ("huawei","emui"),
    OPPO ("oppo","coloros"),
    VIVO ("vivo","funtouchos"),
    NUBIA ("nubia","nubiaui"),
    ONEPLUS ("oneplus","h2os"),
    SAMAUNG ("samsung","samsung"),
    LENOVO ("lenovo","lenovo"),
    SONY ("sony","sony"),
    REALME ("realme","realme"),
    GENERIC ("generic","generic"),
    OTHER ("other","other");

    public final String manufacturer;

    public final String romName;

    /**
     * Both strings are fixed per constant; for example, GENERIC holds "generic" for both
     * manufacturer and romName.
     */
    RomType(String manufacturer, String romName)
    {
        this.manufacturer = manufacturer;
        this.romName = romName;
    }

    public final String getManufacturer()
    {
        return this.manufacturer;
    }

    public final String getRomName()
    {
        return this.romName;
    }

    @Override
    public String toString()
    {
        // Combines the constant name with the manufacturer and ROM name in one string.
        return "ROM{" + "name='" + this.name() + "'" + "manufacturer='" + this.manufacturer + '\'' + ",rom=" + this.romName;
    }

}
