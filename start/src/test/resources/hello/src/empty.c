#include <stdio.h>

int main(int argc, char *argv[])
{
}

static int count;

int helper(void)
{
	return count;
}
