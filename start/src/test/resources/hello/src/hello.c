#include <stdio.h>
#include "hello.h"

int main(int argc, char *argv[])
{
	int i;
	for (i = 1; i < argc; i++)
		greet(argv[i]);
	return 0;
}
