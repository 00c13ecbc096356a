/*
 * Lets JSF hand out a SystemExceptionHandler that wraps the handler from the previous factory in
 * the chain, which JSF passes to the one-argument constructor.
 */
package jp.co.zalronor.cst.framework.common.util;

import javax.faces.context.ExceptionHandler;
import javax.faces.context.ExceptionHandlerFactory;

/**
 * SystemExceptionHandler例外処理クラスを返すFactoryです。
 */
public class SystemExceptionHandlerFactory extends ExceptionHandlerFactory {

    private ExceptionHandlerFactory parent;

    public SystemExceptionHandlerFactory()
    {
    }

    public SystemExceptionHandlerFactory(ExceptionHandlerFactory parent)
    {
        this.parent = parent;
    }

    @Override
    public ExceptionHandler getExceptionHandler()
    {
        // Each call builds a new wrapper around a fresh handler from the parent factory.
        ExceptionHandler handler = new SystemExceptionHandler(parent.getExceptionHandler());
        return handler;
    }

}
