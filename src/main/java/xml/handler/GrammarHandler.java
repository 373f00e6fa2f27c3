/*
 * Declares an abstract BaseHandler that also implements the g interface.
 */
package xml.handler;

import com.ctc.wstx.shaded.msv_core.grammar.g;

import support.BaseHandler;

public abstract class GrammarHandler extends BaseHandler implements g {
}
