#include <stdio.h>
#include "hello.h"

int greet(const char *name)
{
	return printf("Hello, %s!\n", name);
}
