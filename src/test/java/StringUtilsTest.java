import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import jv.number.StringUtils;

/**
 * The rules of the string helpers that the form's reference entries rest on.
 */
public class StringUtilsTest {

	@Test
	public void substringBetweenTakesTheFirstOpeningAndTheLastClosingOnlyInThatOrder() {
		assertEquals("a(b)c", StringUtils.substringBetween("x(a(b)c)y", '(', ')'));
		assertNull(StringUtils.substringBetween("a)b(c", '(', ')'));
		assertNull(StringUtils.substringBetween("a|b", '|', '|'));
	}
}
