package utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Units of measure that convert into each other. Each row holds the unit name, its dimension and
 * its rate in that dimension's base (millilitres for volume, grams for weight), so two units of
 * one dimension convert by the ratio of their rates: a Cup(s) at 236.5882365 over a Tablespoon(s)
 * at 14.78676478125 gives 16.
 */
public class UomConversion
{
	private static final String[][] uomTable =
	{
		{"Teaspoon(s)",    "volume", "4.92892159375"},
		{"Tablespoon(s)",  "volume", "14.78676478125"},
		{"Fluid Ounce(s)", "volume", "29.5735295625"},
		{"Cup(s)",         "volume", "236.5882365"},
		{"Pint(s)",        "volume", "473.176473"},
		{"Quart(s)",       "volume", "946.352946"},
		{"Gallon(s)",      "volume", "3785.411784"},
		{"Milliliter(s)",  "volume", "1"},
		{"Liter(s)",       "volume", "1000"},
		{"Milligram(s)",   "weight", "0.001"},
		{"Gram(s)",        "weight", "1"},
		{"Kilogram(s)",    "weight", "1000"},
		{"Ounce(s)",       "weight", "28.349523125"},
		{"Pound(s)",       "weight", "453.59237"},
		{"Unit(s)",        "unit",   "1"},
		{"Recipe(s)",      "recipe", "1"}
	};

	/**
	 * Row of the unit given as "Cup(s)", "Cup" or "Cups" in any case, or -1.
	 */
	private int findUom(String uom)
	{
		for (int i=0; i<uomTable.length; i++)
		{
			String single = uomTable[i][0].substring(0, uomTable[i][0].length()-3);
			if (uom.trim().equalsIgnoreCase(uomTable[i][0]) || uom.trim().equalsIgnoreCase(single)
				|| uom.trim().equalsIgnoreCase(single+"s"))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * The table's name for the unit, or null when it is not in the table.
	 */
	public String getConvertibleUom(String uom)
	{
		int n = findUom(uom);
		if (n == -1)
		{
			return null;
		}
		return uomTable[n][0];
	}

	/**
	 * Rows {name, rate} of every unit of the given unit's dimension, itself included. A unit not in
	 * the table gives {{"null", "0"}}.
	 */
	public String[][] getUomExtList(String uom)
	{
		int n = findUom(uom);
		if (n == -1)
		{
			return new String[][] {{"null", "0"}};
		}
		List rows = new ArrayList();
		for (int i=0; i<uomTable.length; i++)
		{
			if (uomTable[i][1].equals(uomTable[n][1]))
			{
				rows.add(new String[] {uomTable[i][0], uomTable[i][2]});
			}
		}
		return (String[][]) rows.toArray(new String[0][]);
	}

	/**
	 * The same rows, for the conversions shown in the food search dialog.
	 */
	public String[][] getUomList(String uom)
	{
		return getUomExtList(uom);
	}
}
